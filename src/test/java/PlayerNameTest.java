import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * Job 2: Fire on the title screen opens the name form; OK returns to the
 * menu with that name, and an empty name becomes "Player".
 */
public class PlayerNameTest {
    @Test
    public void okReturnsToMenuWithTheName() throws Exception {
        GameDriver.start();
        // toMenu leaves the title screen behind, so this wait holds only where no earlier test in
        // this JVM has done so.
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.TITLE_SCREEN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameDriver.display.getCurrent() instanceof PlayerNameForm);
        PlayerNameForm form = (PlayerNameForm) GameDriver.display.getCurrent();
        Command ok = (Command) GameDriver.get(form, "okCommand");
        ((TextField) form.get(0)).setString("Ann");
        form.commandAction(ok, form);
        assertEquals(GameDriver.MENU_SCREEN, GameDriver.state());
        // The display switches back to the game later, on its own schedule.
        GameDriver.waitFor(() -> GameDriver.display.getCurrent() == GameDriver.game);
        assertEquals("Ann", form.getPlayerName());

        ((TextField) form.get(0)).setString("");
        form.commandAction(ok, form);
        assertEquals("Player", form.getPlayerName());
    }
}
