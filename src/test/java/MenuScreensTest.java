/*
 * Opens each screen the menu can reach and checks the way back. High scores and controls return to
 * the menu on Fire. The help item shows an Alert holding text 32, and dismissing it returns to the
 * game screen. The credits are watched until they wrap before Fire leaves them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/**
 * Jobs 9 to 12: the screens the menu opens, and the way back.
 */
public class MenuScreensTest {
    /** Run a menu item; Fire then returns to the menu. */
    private static void openAndLeave(int item, int screen) throws Exception {
        GameDriver.toMenu();
        // select presses Down until the item is chosen and then Fire, so the state can be checked
        // right after the release.
        GameDriver.select(item);
        assertEquals(screen, GameDriver.state());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.MENU_SCREEN, GameDriver.state());
    }

    @Test
    public void highScoresReturnToTheMenu() throws Exception {
        openAndLeave(GameDriver.HIGH_SCORES, GameDriver.HIGHSCORES);
    }

    @Test
    public void gameControlsReturnToTheMenu() throws Exception {
        openAndLeave(GameDriver.KEYS, GameDriver.KEYS_SCREEN);
    }

    @Test
    public void howToPlayAlertReturnsToTheGameScreen() throws Exception {
        GameDriver.toMenu();
        GameDriver.select(GameDriver.HELP);
        GameDriver.waitFor(() -> GameDriver.display.getCurrent() instanceof Alert);
        Alert alert = (Alert) GameDriver.display.getCurrent();
        assertEquals(Texts.getText(32), alert.getString());
        // Displayable keeps its listener behind a non-public getter; calling it with
        // DISMISS_COMMAND dismisses the alert as its own command would.
        java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener", new Class[0]);
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(alert, new Object[0])).commandAction(Alert.DISMISS_COMMAND, alert);
        GameDriver.waitFor(() -> GameDriver.display.getCurrent() == GameDriver.game);
    }

    @Test
    public void creditsScrollWrapAndReturnToTheMenu() throws Exception {
        GameDriver.toMenu();
        GameDriver.select(GameDriver.CREDITS_ITEM);
        assertEquals(GameDriver.CREDITS, GameDriver.state());
        // A one-element array lets the lambda keep the lowest y seen so far. The wait ends only
        // when y rises above that low, meaning the scroll has jumped back.
        int[] lowest = {GameDriver.num("creditsY")};
        GameDriver.waitFor(() -> {
            int y = GameDriver.num("creditsY");
            lowest[0] = Math.min(lowest[0], y);
            return y > lowest[0];
        });
        // The text must have scrolled past the top edge before it wrapped.
        assertTrue(lowest[0] < 0);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.MENU_SCREEN, GameDriver.state());
    }
}
