/*
 * Draws a one-line header band as wide as the probed screen and one small-font line plus 4 pixels
 * high. It paints the Region's own drawing first and then the text in black at x 4.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A text band as a top of a page. */
public final class TextLabel extends Region {

	public String text;
	
	// Constants
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final int labelHeight = font.getHeight() + 4;
	
	public TextLabel(String text) {
		// AppContext.screenWidth is set only at the end of AppContext.init, so labels built
		// earlier get width 0.
		super(0,0, AppContext.screenWidth, labelHeight);
		this.text = text;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		g.setColor(0x000000);
		g.drawString(text, 4, top, Graphics.TOP | Graphics.LEFT );
	}
	
}
