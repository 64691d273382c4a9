import javax.microedition.lcdui.Image;

/**
 * A sprite that steps forward through its rows, pauses at the last row,
 * and then steps back to the first row.
 */
final class Walker extends AnimatedSprite {
    /**
     * Time spent pausing so far, in milliseconds.
     */
    private long pauseTimer;

    /**
     * Milliseconds to pause at the last row.
     */
    private int pauseDuration;

    /**
     * True if waiting, false otherwise.
     */
    private boolean pausing;

    /**
     * The row step currently in use: 1 steps forward, -1 steps back.
     */
    private int direction;

    /**
     * The delay to use at the first row, in milliseconds.
     */
    private long stepDelay;
    
    /**
     * Default constructor. Create an uninitialized sprite.
     */
    public Walker() {
        super();
        // Three rows and two columns, but the frame size stays 1 until an image is set by the
        // other constructor.
        rowCount = 3;
        columnCount = 2;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
        pausing = false;
        pauseDuration = 3000;
        stepDelay = 1000;
        direction = 1;
    }
    
    /**
     * Class constructor you should use.
     * @param gsc gamescreen the sprite belongs to
     * @param image image to use for the sprite
     */
    public Walker(GameScreen gsc, Image image) {
        game = gsc;
        setPosition(0, 0);
        setImage(image);
        resetTimer(0);
        setFrameDelay(80);
        // The image must be at least 3 pixels high and 2 wide, or these setters leave a count of
        // 1.
        setRowCount(3);
        setColumnCount(2);
        resetRow(0);
        setColumn(0);
        setVisible(true);
        pausing = false;
        pauseDuration = 3000;
        stepDelay = 1000;
        direction = 1;
    }
    
    /**
     * Reset the sprite for reuse.
     */
    public final void reset() {
        // The column and pause duration are left as they are.
        setFrameDelay(80);
        timer = 0;
        resetRow(0);
        pauseTimer = 0;
        pausing = false;
        direction = 1;
        setVisible(true);
    }
    
    /**
     * Check if the walker is at the first animation frame.
     *
     * @return true if at the first frame, otherwise false.
     */
    public final boolean isAtFirstFrame() {
        if (row <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Check if the walker is past the first animation frame.
     *
     * @return true if past the first frame, otherwise false.
     */
    public final boolean isPastFirstFrame() {
        if (row > 0) {
            return true;
        }
        return false;
    }

    /**
     * Set the pause duration to use. Should be called after reset (which sets
     * the duration to its default value).
     * @param pause the time to pause in milliseconds
     */
    public final void setPauseDuration(int pause) {
        pauseDuration = pause;
    }

    /**
     * Set the direction the doors open in. The direction selects the
     * frame column of the animation image.
     * @param d the direction, 0 or 1
     */
    public final void setDirection(int d) {
        // Values outside 0 to columnCount-1 are ignored by setColumn.
        setColumn(d);
    }

    /**
     * Return the frame delay in millisenconds to use. The first frame uses
     * the step delay, the other frames use the normal frame delay.
     * @return the delay in milliseconds
     */
    public final long getFrameDelay() {
        // Row 0 waits the step delay (1000 ms) before moving. Other rows use the frame delay (80
        // ms).
        if (isAtFirstFrame()) {
            return stepDelay;
        }
        return frameDelay;
    }

    /**
     * Update the walker. Progress the walk animation according to the
     * time lapsed.
     *
     * @param t milliseconds since last update
     */
    public final void update(long t) {
        super.update(t);
        if (pausing) {
            // The frame timer is not advanced during a pause. After the pause, stepping goes
            // backward.
            pauseTimer += t;
            if (pauseTimer > pauseDuration) {
                pauseTimer = 0;
                direction = -1;
                pausing = false;
            }
        }
        else {
            timer += t;
            // One cycle with 3 rows and 80 ms: row 0 is held over 1000 ms, row 1 over 80, row 2
            // starts a pause over 3000, then back through row 1 to row 0.
            if (timer > getFrameDelay()) {
                timer = 0;
                row += direction;
                // Reaching the last row starts a pause. Reaching row 0 turns the direction forward
                // again.
                if (row >= (rowCount-1)) {
                    pausing = true;
                }
                else if (row <= 0) {
                    direction = 1;
                }
            }
        }
    }
}
