import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An extension to sprite class that displays images which can contain
 * multiple frames. The rows and columns can be set separately, total number
 * of images is (rowCount * columnCount). Frames can be selected freely
 * (no automatic progressing).
 */
class AnimatedSprite extends Sprite {
    /**
     * The number of rows in the animation image file.
     */
    protected int rowCount;

    /**
     * The number of columns in the aniamation image file.
     */
    protected int columnCount;

    /**
     * The current animation frame row.
     */
    protected int row;

    /**
     * The current animation frame column.
     */
    protected int column;

    /**
     * The animation frame height.
     */
    protected int frameHeight;

    /**
     * The animation frame width.
     */
    protected int frameWidth;
    
    /**
     * Default constructor. Creates an uninitialized sprite.
     */
    public AnimatedSprite() {
        // Frame size starts at 1, not 0. The real size comes from setImage and the row and column
        // count setters.
        super();
        rowCount = 1;
        columnCount = 1;
        row = 0;
        column = 0;
        frameHeight = 1;
        frameWidth = 1;
    }
    
    /**
     * Set the visible image for this sprite. The frame size is reset to the
     * whole image, so call this method before setting the row and column count.
     * @param img the image for this sprite (taken by reference)
     */
    public final void setImage(Image img) {
        // img must not be null, because its size is read right away. The counts are not reset
        // here, so call setRowCount and setColumnCount again after this.
        image = img;
        frameHeight = image.getHeight();
        frameWidth = image.getWidth();
    }
    
    /**
     * Get the number of columns in the animation.
     * @return the number of columns
     */
    public final int getColumnCount() {
        return columnCount;
    }
    
    /**
     * Get height of the sprite frames.
     * @return the height
     */
    public final int getFrameHeight() {
        return frameHeight;
    }
    
    /**
     * Get width of the sprite frames.
     * @return the width
     */
    public final int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Set the number of rows.
     * @param count new row count, must be more than 0
     * @return true on succes; false if given count is invalid
     */
    public final boolean setRowCount(int count) {
        // Reads the image height, so setImage must be called first. A rejected count leaves every
        // field unchanged.
        if (count < 1) {
            return false;
        }
        int h = image.getHeight();
        // Integer division drops the remainder. A 61-pixel image with count 2 gives 30-pixel
        // frames, and the last pixel row is never shown. A count above the height gives 0 and is
        // rejected.
        h = h / count;
        if (h < 1) {
            return false;
        }
        rowCount = count;
        // Going back to row 0 keeps the current row inside the new count.
        row = 0;
        frameHeight = h;
        return true;
    }

    /**
     * Set the number of columns in the animation.
     * @param count new column count, must be more than 0
     * @return true on succes; false if given count is invalid
     */
    public final boolean setColumnCount(int count) {
        if (count < 1) {
            return false;
        }
        // Same rules as setRowCount, applied to the width. A 96-pixel image with count 6 gives
        // 16-pixel frames.
        int w = image.getWidth();
        w = w / count;
        if (w < 1) {
            return false;
        }
        columnCount = count;
        column = 0;
        frameWidth = w;
        return true;
    }

    /**
     * Reset the animation to the first row. The given row is ignored.
     * 
     * @param n ignored
     * @return true if the row changed; false otherwise
     */
    public final boolean resetRow(int n) {
        // The argument is always replaced by 0, so the result only tells whether the row was not
        // already 0.
        n = 0;
        if (n >= rowCount) {
            return false;
        }
        if (n == row) {
            return false;
        }
        row = n;
        return true;
    }

    /**
     * Set the column to show.
     * 
     * @param n number of the column (>=0 and < column count)
     * @return true if the column changed; false otherwise
     */
    public final boolean setColumn(int n) {
        // False means either out of range or already selected, and callers cannot tell which.
        if ((n >= columnCount) || (n < 0)) {
            return false;
        }
        if (n == column) {
            return false;
        }
        column = n;
        return true;
    }

    /**
     * Update the sprite animation.
     *
     * @param t milliseconds since last update
     */
    public void update(long t) {
        super.update(t);
    }

    /**
     * Paint the current frame of the sprite at its position, if visible.
     * The rest of the image is clipped out.
     *
     * @param g graphics to draw with, must be a the game MIDP graphics object
     */
    public void paint(Graphics g) {
        if (!isVisible()) {
            return;
        }
        // Clip to one frame, then shift the whole image so that frame lands at (x, y). With 16x20
        // frames, column 2 and row 1, the image is drawn at (x-32, y-20).
        g.setClip(x, y, frameWidth, frameHeight);
        g.drawImage(image, x - (frameWidth * column), y - (frameHeight * row), Graphics.TOP | Graphics.LEFT);
        // The clip is reset to the full game area, not to the clip that was set before.
        g.setClip(0, 0, game.getWidth(), game.getHeight());
    }
}
