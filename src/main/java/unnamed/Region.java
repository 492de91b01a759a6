/*
 * Holds a rectangle and a selection flag for drawn components; subclasses paint inside it and can
 * save and later restore the Graphics clip around their drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for components placed by 'x,y' coordinates and size.
 */
public class Region {
    public int left, top, width, height;
    private int clipWidth, clipHeight, clipX, clipY;
    /**
     * 1 when selected, 0 otherwise; setSelected maps the boolean onto these values.
     */
    public int selected;
    
    public Region() {
        left = top = width = height = 0;
        clipWidth = clipHeight = clipX = clipY = 0;
        selected = 0;
    }

    public Region(
            final int left,
            final int top,
            final int width,
            final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final void setPosition(final int x, final int y) {
        left = x;
        top = y;
    }

    public final void setSelected(final boolean t) {
        selected = t ? 1 : 0;
    }
    
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    
    public void paint(final Graphics canvas) { // border when selected
        if (selected == 1) {
            canvas.setColor(0);
            // One is taken off the width and height because drawRect spans width + 1 by height + 1
            // pixels, so the border stays inside the region.
            canvas.drawRect(left, top, width - 1, height - 1);
        }
    }

    /**
     * Must run before restoreClip; until then the stored clip is all zero.
     */
    public final void saveClip(final Graphics canvas) {
        clipWidth = canvas.getClipWidth();
        clipHeight = canvas.getClipHeight();
        clipX = canvas.getClipX();
        clipY = canvas.getClipY();
    }

    public final void restoreClip(final Graphics canvas) {
        canvas.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
