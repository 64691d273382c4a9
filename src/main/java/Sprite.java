import javax.microedition.lcdui.Image;

/**
 * A class that is used as a base class for all sprites. The anchor
 * point of all sprites is the top left point.
 */
public class Sprite {
    /**
     * The GameScreen managing this sprite.
     */
    protected GameScreen game = null;
    
    /**
     * The current x-coordinate of the sprite.
     */
    protected int x = 0;

    /**
     * The current y-coordinate of the sprite.
     */
    protected int y = 0;

    /**
     * Whether sprite is visible.
     */
    private boolean visible;

    /**
     * The image or sprite to draw.
     */
    protected Image image = null;

    /**
     * The timer used to move the sprite image when it is animated.
     */
    protected long timer = 0;

    /**
     * The frame delay for animation, in milliseconds.
     */
    protected long frameDelay = 15;

    /**
     * Default constructor. Creates an uninitialized sprite.
     */
    public Sprite() {
        // Sprites start visible. Subclass constructors change this through setVisible.
        visible = true;
    }
    
    /**
     * Reset the timer to zero.
     * @param t not used
     */
    public final void resetTimer(long t) {
        // The argument is ignored; the timer always goes to 0.
        timer = 0;
    }

    /**
     * Set the frame delay for the sprite.
     * @param d the delay in milliseconds.
     */
    public final void setFrameDelay(long d) {
        frameDelay = d;
    }

    /**
     * Get the frame delay for the sprite.
     * @return the current frame delay
     */
    public long getFrameDelay() {
        // Not final because Walker overrides it. Pulser reads the delay through this method.
        return frameDelay;
    }

    /**
     * Change the sprite visibility.
     * @param v visibility
     */
    public final void setVisible(boolean v) {
        visible = v;
    }

    /**
     * Check whether sprite is visible.
     * @return true if the sprite is visible; false otherwise
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Set the sprite position.
     * @param newX the new x-coordinate
     * @param newY the new y-coordinate
     */
    public final void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
    }

    /**
     * Update the sprite. The base class does not do anything.
     *
     * @param t milliseconds since last update
     */
    public void update(long t) {
        // Returning here does not stop the caller. Subclasses that must idle while hidden check
        // isVisible themselves, as Blinker does.
        if (!visible) {
            return;
        }
    }
}
