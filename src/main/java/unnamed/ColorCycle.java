package unnamed;

/** Cycles through red, green and blue colors */
public final class ColorCycle  {
	private int phase = 0 ;
	private int red ;
	private int green;
	private int blue;
	/**
	 * Instances are never changed; advance() returns new ones.
	 */
	public final String toString() {
		return "r=" + red + " g=" + green + " b=" + blue;
	}
	public final int toRgb() {
		return (red << 16) + (green << 8) + blue;
	}
	
	/** Creates a new instance with an initial color */
	public ColorCycle () {
		red = 248;
		green = 7;
		blue = 7;
	}

	/** Creates a new instance with an indicated color */
	private ColorCycle (int red, int green, int blue, int phase) {
		this.phase = phase;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	
	/** Advances by the given number of color units 
	 * @return the next color */
	public final ColorCycle advance(int step ) throws Exception {
		int r = red;
		int g = green;
		int b = blue;
		
		int next;
		switch (phase) {
		case 0:
			next = b + step;
			if (next > 248) {
				// From blue to red
				return (new ColorCycle(r, g, 248, 1)).advance(next - 248);
			} else {
				return new ColorCycle(r, g, next, 0);
			}
		case 1:
			next = r - step;
			if (next < 7) {
				// From red to green
				return (new ColorCycle(7, g, b, 2)).advance(7 - next);
			} else {
				return new ColorCycle(next, g, b, 1);
			}
		case 2:
			next = g + step;
			if (next > 248) {
				// From green to blue
				return (new ColorCycle(r, 248, b, 3)).advance(next - 248);
			} else {
				return new ColorCycle(r, next, b, 2);
			}
		case 3:
			next = b - step;
			if (next < 7) {
				// From blue to red
				return (new ColorCycle(r, g, 7, 4)).advance(7 - next);
			} else {
				return new ColorCycle(r, g, next, 3);
			}
		case 4:
			next = r + step;
			if (next > 248) {
				// From red to green
				return (new ColorCycle(248, g, b, 5)).advance(next - 248);
			} else {
				return new ColorCycle(next, g, b, 4);
			}
		case 5:
			next = g - step;
			if (next < 7) {
				// From green to blue
				return (new ColorCycle(r, 7, b, 0)).advance(7 - next);
			} else {
				return new ColorCycle(r, next, b, 5);
			}
		default:
			throw new Exception("Internal error: 200704091943");
		}
	}
}
