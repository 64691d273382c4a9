import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class that is used for the blinking text. Should be used with a
 * blinker with a single animation image.
 * 
 */
public final class Blinker extends AnimatedSprite {
    /**
     * Whether blinker visible.
     */
    private boolean shown;

    /**
     * Tmer handling blinker showing / hiding.
     */
    private long blinkTimer;

    /**
     * Constructor.
     * 
     * @param gsc gamescreen the sprite belongs to
     * @param image the image for the sprite
     */
    public Blinker(GameScreen gsc, Image image) {
        // Starts hidden. Only reset makes it visible and starts the 3000 ms lifetime.
        game = gsc;
        setPosition(0, 0);
        setImage(image);
        resetTimer(0);
        setFrameDelay(100);
        setVisible(false);
        setRowCount(1);
        setColumnCount(1);
        resetRow(0);
        setColumn(0);
        shown = false;
    }

    /**
     * Reset the sprite for reuse. The blinker is made visible and starts
     * blinking from the shown state.
     */
    public final void reset() {
        // timer measures the total lifetime. blinkTimer keeps its value, so the first toggle comes
        // when it next passes 500.
        timer = 0;
        setVisible(true);
        resetRow(0);
        setColumn(0);
        shown = true;
    }

    /**
     * Update the blinker. The blinker toggles every 500 milliseconds and
     * is hidden after 3000 milliseconds.
     *
     * @param t milliseconds since last update
     */
    public final void update(long t) {
        super.update(t);
        if (!isVisible()) {
            return;
        }
        timer = timer + t;
        // Strictly greater than 3000. With 100 ms updates it hides on the 31st update.
        if (timer > 3000) {
            setVisible(false);
            return;
        }

        // A phase ends once blinkTimer exceeds 500. With 100 ms updates each phase lasts 6 updates
        // (600 ms).
        if (shown) {
            blinkTimer = blinkTimer + t;
            if (blinkTimer > 500) {
                blinkTimer = 0;
                shown = false;
                return;
            }          
        }
        else {
            blinkTimer = blinkTimer + t;
            if (blinkTimer > 500) {
                blinkTimer = 0;
                shown = true;
            }
        }
    }

    /**
     * Paint the blinker at its current position, if it is visible and
     * currently shown. Only one frame of the animation image is
     * displayed, the rest of the image is masked out.
     * 
     * @param g graphics to draw with, must be a the game MIDP graphics object
     */
    public final void paint(Graphics g) {
        if (!isVisible()) {
            return;
        }
        // The hidden phase only skips drawing. The sprite stays visible, so update keeps counting
        // time.
        if (!shown) {
            return;
        }

        g.setClip(x, y, getFrameWidth(), getFrameHeight());
        g.drawImage(image, x - (getFrameWidth() * column), y - (getFrameHeight() * row), Graphics.TOP | Graphics.LEFT );
        g.setClip(0, 0, game.getWidth(), game.getHeight());
    }
}
