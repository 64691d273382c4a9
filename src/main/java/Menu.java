import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A class that defines menu text items that are located on the screen.
 */
public final class Menu {
    /**
     * Menu items.
     */
    private String[] items;

    /**
     * Number of menu items.
     */
    private int itemCount;

    /**
     * The selected item. 
     */
    private int selected = 0;

    /**
     * The y value where the first command will be painted.
     */
    private int y;

    /**
     * The allowed display bounds.
     */
    private Range bounds;

    /**
     * The font to use.
     */
    private Font font;

    /**
     * Indicates whether the menu items range from 0 to n - 1. If this is
     * false, the range is 1 to n. This value defaults to false.
     */
    public boolean zeroBased = false;

    /**
     * Constructor. The value <code>maxLength</code> is not used.
     * 
     * @param textArray array which contains the texts for all menu items
     * @param maxLength not used
     * @param r the bounds where the menu is drawn
     * @param f the font to use for drawing the menu
     */
    public Menu(String[] textArray, int maxLength, Range r, Font f) {
        items = textArray;
        // The item count is fixed at 8 whatever the array length, so textArray needs at least 8
        // entries or paint throws.
        itemCount = 8;
        bounds = r;
        font = f;
        // zeroBased was just set to false, so only the second branch runs here. Setting the public
        // field later does not recompute y.
        zeroBased = false;
        if (zeroBased) {
            y = (bounds.getHeight() - (font.getHeight() * itemCount + 5 * (itemCount - 1))) / 2;
        }
        else {
            // Items 1 to 7 are shown with 5-pixel gaps. With a 14-pixel font and 200-pixel bounds:
            // 14*7 + 5*6 = 128, so y = 36 + bounds.top.
            y = (bounds.getHeight() - (font.getHeight() * (itemCount - 1) + 5 * (itemCount - 2))) / 2;
        }
        y = y + bounds.top;
        resetSelection();
    }

    /**
     * Reset the current menu selection. The selection is placed on the
     * first command of the menu.
     */
    public final void resetSelection() {
        if (zeroBased) {
            selected = 0;
        }
        else {
            // Item 0 is not shown unless zeroBased, so the selection starts at 1.
            selected = 1;
        }

        // Unless zero based, the first item is skipped
    }

    /**
     * Handle the input, which can move the selection or simulate selection 
     * of the menu options.
     * 
     * @param game the game to received generated input, if yes
     */
    public final void handleInput(GameScreen game) {
        if (zeroBased) {
            // Previous item
            if (game.keyFree[GameScreen.MOVE_UP]) {
                // Each flag is cleared when used, so it acts again only after GameScreen sets it.
                game.keyFree[GameScreen.MOVE_UP] = false;
                --selected;
                if (selected < 0) {
                    selected = itemCount - 1;
                }
            }
            // Next item
            if (game.keyFree[GameScreen.MOVE_DOWN]) {
                game.keyFree[GameScreen.MOVE_DOWN] = false;
                ++selected;
                if (selected >= itemCount) {
                    selected = 0;
                }
            }
            if (game.keyFree[GameScreen.FIRE]) {
                game.keyFree[GameScreen.FIRE] = false;
                // Execute command
                game.onMenuSelect(selected);
            }

        }

        else {
            // Previous item
            if (game.keyFree[GameScreen.MOVE_UP]) {
                game.keyFree[GameScreen.MOVE_UP] = false;
                --selected;
                // Wraps between 1 and 7, so item 0 is never selected in this mode.
                if (selected < 1) {
                    selected = itemCount - 1;
                }
            }
            // Next item
            if (game.keyFree[GameScreen.MOVE_DOWN]) {
                game.keyFree[GameScreen.MOVE_DOWN] = false;
                ++selected;
                if (selected >= itemCount) {
                    selected = 1;
                }
            }
            if (game.keyFree[GameScreen.FIRE]) {
                // Passes the index into items with the same numbering, so 1 to 7 here.
                game.keyFree[GameScreen.FIRE] = false;
                // Execute command
                game.onMenuSelect(selected);
            }

        }
        
    }

    /**
     * Paint the menu items on the screen, centered within the bounds. The
     * current command is drawn in white, other commands in grey.
     * 
     * @param g the graphics where to draw
     */
    public final void paint(Graphics g) {
        int newY = y;
        int start = 0;
        if (zeroBased) {
            start = 0;
        }
        else {
            start = 1;
        }
        int i = start;            

        while (i < itemCount) {
            // With the four-argument Range constructor, left is 0 and the width equals right.
            int boundsWidth = bounds.right - bounds.left;
            int textWidth = font.stringWidth(items[i]);
            int offset = (boundsWidth - textWidth) / 2;
            int newX = bounds.left + offset;
            g.setFont(font);
            if (i == selected) {
                g.setColor(0x404040);
                g.drawString(items[i], newX, newY, Graphics.TOP | Graphics.LEFT );
                g.setColor(0xffffff);
                g.drawString(items[i], newX + 1, newY + 1, Graphics.TOP | Graphics.LEFT );
            }
            else {
                g.setColor(0x402000);
                g.drawString(items[i], newX, newY, Graphics.TOP | Graphics.LEFT );
                g.setColor(0x808080);
                g.drawString(items[i], newX + 1, newY + 1, Graphics.TOP | Graphics.LEFT );
            }
            // The 5-pixel step must match the gap used to center the menu in the constructor.
            newY = newY + font.getHeight() + 5;
             i=i+1;
        }
        
    }

}
