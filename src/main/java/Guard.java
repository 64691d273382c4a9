import javax.microedition.lcdui.Image;

/**
 * An animated sprite with six frame columns, whose current frame can be
 * checked for being a start, middle or final frame.
 */
final class Guard extends AnimatedSprite {
    /**
     * Default constructor. Creates an uninitialized sprite.
     */
    public Guard() {
        // Six columns, but the frame size stays 1. Only the two-argument constructor takes the
        // real frame size from the image.
        super();
        rowCount = 1;
        columnCount = 6;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
    }
    
    /**
     * Constructor.
     * 
     * @param gsc gamescreen the sprite belongs to
     * @param image image to use for sprite
     */
    public Guard(GameScreen gsc, Image image) {
        game = gsc;
        setPosition(0, 0);
        setImage(image);
        resetTimer(0);
        setFrameDelay(80);
        setRowCount(1);
        // The image must be at least 6 pixels wide. Otherwise this returns false and the column
        // count stays 1.
        setColumnCount(6);
        resetRow(0);
        setColumn(0);
        setVisible(true);
    }
    
    /**
     * Reset the guard for reuse.
     */
    public final void reset() {
        // The column is kept, so the frame checks give the same result after a reset.
        timer = 0;
        setVisible(true);
    }
    
    /**
     * Check if the current frame is the final frame of the animation.
     *
     * @return true if at the final, otherwise false
     */
    public final boolean isFinalFrame() {
        // Each of the six columns falls in exactly one group: start 0-1, middle 2-4, final 5.
        if (column == 5) {
            return true;
        }
        return false;
    }

    /**
     * Check if the current frame is one of the middle frames.
     * 
     * @return true if at the middle frames, otherwise false
     */
    public final boolean isMiddleFrame() {
        if ((column > 1) && (column < 5)) {
            return true;
        }
        return false;
    }

    /**
     * Check if the current frame is one of the first two animation frames.
     *
     * @return true if at the first frames, otherwise false
     */
    public final boolean isStartFrame() {
        if (column < 2) {
            return true;
        }
        return false;
    }

    /**
     * Update the guard animation.
     *
     * @param t milliseconds since last update
     */
    public final void update(long t) {
        // Frames are not advanced here. The column changes only through setColumn.
        super.update(t);
    }
}
