/*
 * Drives the game's own menu with key presses. It then builds a separate zero-based Menu and sets
 * key flags directly, so handleInput can be checked wrapping both ways.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * Job 3: the menu; and its wrapping rules in both modes.
 */
public class MenuTest {
    /** The selected item of a menu of the test's own. */
    private static int selected(Menu menu) throws Exception {
        return GameDriver.num(menu, "selected");
    }

    @Test
    public void upAndDownWrapPastTheResumeItemAndFireRunsTheItem() throws Exception {
        GameDriver.toMenu();
        assertEquals(GameDriver.NEW_GAME, GameDriver.selected());
        // With no game under way, Up from New Game wraps to Quit and Down wraps back, skipping
        // Resume at index 0 both times.
        GameDriver.press(GameDriver.UP);
        assertEquals(GameDriver.QUIT, GameDriver.selected());
        GameDriver.press(GameDriver.DOWN);
        assertEquals(GameDriver.NEW_GAME, GameDriver.selected());
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        // Three Down presses move from New Game past Sound and High Scores to the controls item.
        assertEquals(GameDriver.KEYS, GameDriver.selected());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.KEYS_SCREEN, GameDriver.state());
    }

    @Test
    public void zeroBasedMenuOffersResumeAndWrapsBothWays() throws Exception {
        GameDriver.start();
        GameScreen game = GameDriver.game;
        Menu menu = new Menu(new String[8], 8, new Range(0, 0, 240, 320), Font.getDefaultFont());
        menu.zeroBased = true;
        // zeroBased must be set before resetSelection, so that the selection starts on Resume,
        // index 0.
        menu.resetSelection();
        assertEquals(GameDriver.RESUME, selected(menu));
        // Setting the keyFree flag for a direction makes the next handleInput act on that key: Up
        // from Resume wraps to Quit, and Down from Quit wraps back to Resume.
        game.keyFree[GameScreen.MOVE_UP] = true;
        menu.handleInput(game);
        assertEquals(GameDriver.QUIT, selected(menu));
        game.keyFree[GameScreen.MOVE_DOWN] = true;
        menu.handleInput(game);
        assertEquals(GameDriver.RESUME, selected(menu));
    }
}
