package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A region capable of displaying many items in a horizontal or vertical stripe */
public final class ScrollPane extends Region {

	// Layout
	private int gap = 0;		// space between items
	/**
	 * Recomputed by totalLength(): 10 when the items overrun viewLength (room for the scroll
	 * arrows), else 0.
	 */
	private int margin = 10;	// always 10 except if the viewlength is longer than the total item length
	
	// State
	public int selectedIndex = 0;
	private int scrollOffset = 0;	// number of hidden items on left side or top side
	

	// Configuration
	private Vector items = new Vector(10,10);
	private int viewLength = 0;
	private boolean vertical = true;

	/** Scrollpane, if vertical scrolling is on, then the panel will extend towards left and right
	 * @param vertical yes or no
	 * @param viewlength width or height of the region */
	public ScrollPane(boolean vertical, int viewlength) {
		super();
		this.vertical = vertical;
		viewLength = viewlength;
		// With no items yet, both sizes come out as 0 here; addItem recomputes them.
		width = getWidth();
		height = getHeight();
	}

	// Properties
	public final int itemCount() {
		return items.size();
	}

	/** Dynamically calculates the width of the region */
	public final int getWidth() {
		// Whichever of getWidth/getHeight uses totalLength() also refreshes margin, so calling
		// both keeps margin current.
		width = vertical ? totalLength() : maxItemLength();
		return width;
	}


	/** Dynamically calculates the height of the region */
	public final int getHeight() {
		height = vertical ? maxItemLength() : totalLength();
		return height;
	}
	
	/** Returns the size along the direction the items are appended, without regard of the visibility */
	private int totalLength() {
		int total = 0;
		for (int i = 0 ; i < items.size(); i++) {
			total += mainSize(i) + gap;
		}
		total -= gap;	// no gap past the end of last item
		if (total > viewLength ) {
			total = viewLength;
			margin = 10;
		} else {
			margin = 0;
		}
		return total;
	}
	
	/** Returns the greatest size of the items perpendicular to the direction the items are appended */
	private int maxItemLength() {
		int max = 0;
		for (int i = 0 ; i < items.size(); i++) {
			if (crossSize(i) > max) {
				max = crossSize(i);
			}
		}
		return max;
	}

	/** Reads the item size along the direction the items are appended */
	private int mainSize(int index) {
		return vertical ? ((Region) items.elementAt(index)).getWidth() : ((Region) items.elementAt(index)).getHeight();
	}

	/** Reads the item size perpendicular to the direction the items are appended */
	private int crossSize(int index) {
		return vertical ? ((Region) items.elementAt(index)).getHeight() : ((Region) items.elementAt(index)).getWidth();
	}
	
	
	// Operations 
	/** Appends an item */
	public final void addItem(Region item) {
		items.addElement(item);
		width = getWidth();
		height = getHeight();
	}

	/** Returns the selected item, or null if empty */
	public final Region selectedItem() {
		return items.size() > 0 ? (Region) items.elementAt(selectedIndex) : null;
	}
	
	
	/** The selected item is removed from the list. */
	public final void removeSelected() {
		// On an empty list selectedIndex stays 0, and selectedItem() returns null through its size
		// check.
		if (items.size() == 0) {
			return;		// avoid error
		}
		items.removeElementAt(selectedIndex);
		// The selection moves to the preceding item, or stays at 0 when the first item was
		// removed.
		selectedIndex --;
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		// A preceding item scrolled out of view is scrolled back in, so the selection stays visible.
		if (selectedIndex < scrollOffset) {
			scrollOffset = selectedIndex;
		}
		width = getWidth();
		height = getHeight();
		// margin is only valid here because the two calls above just recomputed it.
		if (margin == 0) {
			scrollOffset = 0;	// show from beginning if everything on screen
		}
	}
	
	/** Selects the next item, and scrolls if the selected is invisible 
	 * @return true if the next item was selected, false if selection was at the last item */
	public final boolean selectNext() {
		if (selectedIndex < items.size() - 1 ) {
			selectedIndex++;
		} else {
			return false;
		}
		// Scrolls forward one item at a time. This ends only if a single item plus 2 * margin fits
		// in viewLength; otherwise fitsInView() never becomes true.
		while(! fitsInView()) {
			scrollOffset++;
		}
		return true;
	}
	

	/** Selects the previous item, and scrolls if the selected is invisible 
	 * @return true if the previous item was selected, false if selection was at the first item */
	public final boolean selectPrevious() {
		if (selectedIndex > 0 ) {
			selectedIndex--;
		} else {
			return false;
		}
		// Scrolls back one item at a time. At the latest it stops at scrollOffset == selectedIndex,
		// given that one item fits.
		while(! fitsInView()) {
			scrollOffset--;
		}
		return true;
	}
	

	/** Returns true if the selected is fully visible */
	private boolean fitsInView() {
		if (selectedIndex < scrollOffset) {
			return false;
		}
		
		// Example: margin 10, items 30 and 40 from scrollOffset to the selection, gap 0: 20 + 70 =
		// 90, which fits a viewLength of 100.
		int total = 2 * margin;
		int i = scrollOffset;
		while (i <= selectedIndex) {
			total += mainSize(i) + gap;
			i++;
		}
		total -= gap;	// no gap past the end of last item
		
		return total <= viewLength;
	}
	

	
	public final void paint(Graphics g) {
		saveClip(g);
		if (vertical) {
			// The clip excludes the margin bands, so a partly visible item cannot paint over the
			// arrows drawn there.
			g.setClip(left + margin, top, width - 2 * margin, height );
		} else {
			g.setClip(left , top + margin, width, height - 2 * margin );
		}
			
		// Items from scrollOffset on are displayed within left..left + viewLength 
		int offset = margin;
		int item = scrollOffset;
		// Stops at the first item starting beyond the far margin; the last item painted may be cut
		// off by the clip.
		while (offset < viewLength - margin && item < items.size() ) {
			Region current = (Region) items.elementAt(item);
			if (vertical) {
				current.setPosition( left + offset, top);
			} else {
				current.setPosition( left , top + offset);
			} 
			current.setSelected(item == selectedIndex);
			current.paint(g);
			offset += mainSize(item) + gap;
			item++;
		}
		restoreClip(g);
		// Leading arrow whenever items are hidden before scrollOffset. Tip at 1 and base at 8 keep
		// it inside the 10 pixel margin.
		if (scrollOffset != 0) {
			if (vertical) {
				drawHorizontalArrow(0x000000, left + 8,  left + 1, g);
			} else {
				drawVerticalArrow(0x000000, top + 8,  top + 1, g);
			}
		}
		// && binds tighter than ||: trailing arrow when items remain unpainted, or when the last
		// item painted overruns the space between the margins.
		if (item == items.size() && offset - gap > viewLength - margin || item < items.size()) {
			if (vertical) {
				drawHorizontalArrow(0x000000, left + width - 8, left + width - 1, g);
			} else {
				drawVerticalArrow(0x000000, top + height - 8, top + height - 1, g);
			}
		}
	}

	private void drawHorizontalArrow(int color, int x, int limit, Graphics g ) {
		// draw horizontal arrow to indicate hidden items
		int y = top + height / 2;
		g.setColor(color);
		g.drawLine(limit,y, x, y - 5);
		g.drawLine(limit,y, x, y + 5);
		g.drawLine(x,  y + 5, x, y - 5);
	}
	
	private void drawVerticalArrow(int color, int y, int limit, Graphics g ) {
		// draw vertical arrow to indicate hidden items
		int x = left + width / 2;
		g.setColor(color);
		g.drawLine(x,limit, x - 5, y);
		g.drawLine(x,limit, x + 5, y );
		g.drawLine(x + 5,  y, x - 5, y );
	}

}
