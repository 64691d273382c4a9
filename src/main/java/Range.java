/**
 * A class that represent value ranges.
 */
public final class Range {
    /**
     * Left side.
     */
    public int left = 0;

    /**
     * Top side.
     */
    public int top = 0;

    /**
     * Right side.
     */
    public int right = 0;

    /**
     * Bottom side.
     */
    public int bottom = 0;

    /**
     * Default constructor.
     */
    public Range() {
        
    }

    /**
     * Constructor. The left and top sides stay at zero; only the right
     * and bottom sides are taken from the arguments.
     * 
     * @param x not used
     * @param y not used
     * @param x2 right side
     * @param y2 bottom side
     */
    public Range(int x, int y, int x2, int y2) {
        // x and y are ignored. left and top stay 0, so the height equals y2 and the width equals
        // x2.
        right = x2;
        bottom = y2;
    }
    
    /**
     * Get the height of the range.
     * 
     * @return the height
     */
    public final int getHeight() {
        return bottom - top;
    }
}
