import javax.microedition.lcdui.Image;

/**
 * Two-row animated sprite. The sprite stays at the first row until asked
 * to start by the trigger method. After one frame delay it switches to the
 * second row, and after another frame delay it returns to the first row.
 */
final class Pulser extends AnimatedSprite {
    /**
     * Whether the pulser is waiting to switch to the second row.
     */
    private boolean waiting;

    /**
     * Default constructor.
     */
    public Pulser() {
        super();
        // Two rows, but the frame size stays 1 until an image is set by the other constructor.
        rowCount = 2;
        columnCount = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
    }

    /**
     * Classwise constructor.
     * 
     * @param gsc gamescreen the sprite belongs to
     * @param image image to use for sprite
     */
    public Pulser(GameScreen gsc, Image image) {
        game = gsc;
        setPosition(0, 0);
        setImage(image);
        resetTimer(0);
        setFrameDelay(80);
        setRowCount(2);
        setColumnCount(1);
        resetRow(0);
        setColumn(0);
        setVisible(true);
    }

    /**
     * Reset the pulser for reuse. The pulser is set to the first row,
     * made visible and stops waiting.
     */
    public final void reset() {
        // Restores the 80 ms delay and the first row, and cancels a pending trigger.
        setFrameDelay(80);
        row = 0;
        timer = 0;
        setVisible(true);
        waiting = false;
    }

    /**
     * Start the pulser, if it is at the first row.
     */
    public final void trigger(){
        // Ignored while in row 1. Triggering again while waiting restarts the wait.
        if (row == 0) {
            waiting = true;
            timer = 0;
        }
    }

    /**
     * Check is pulser is active or inactive.
     * 
     * @return true if active; otherwise false
     */
    public final boolean isActive() {
        // True only during the second-row phase, not while waiting.
        if (row == 1) {
            return true;
        }
        return false;
    }

    /**
     * Update the pulser.
     * 
     * @param t millisecinds since last update
     */
    public final void update(long t) {
        super.update(t);
        // Each phase ends once timer exceeds the frame delay. With 80 ms and 20 ms updates, the
        // wait and the row 1 phase each last 5 updates (100 ms).
        if (row == 1) {
            timer = timer + t;
            if (timer > getFrameDelay()) {
                row = 0;
                timer = 0;
            }
        }
        else if (waiting) {
            timer = timer + t;
            if (timer > getFrameDelay()) {
                waiting = false;
                row = 1;
                timer = 0;
            }
        }
    }
}
