/*
 * Learns the drawable size on the first paint. Paint records the clip size, clears it to white and
 * then sets painted, which AppContext.init polls before reading width and height.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Used to query size */
public final class ProbeCanvas extends Canvas {
	public int width;
	public int height;
	public boolean painted = false;
	/**
	 * Reports the recorded clip size, which is zero before the first paint.
	 */
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}

	public final void paint(Graphics g) {
		width = g.getClipWidth();
		height = g.getClipHeight();	
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		painted = true;
	}
}
