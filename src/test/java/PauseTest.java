/*
 * Pauses a running game with # and compares the doors' row and both timers over five frames. It
 * then checks that a second # sets them moving again and that * opens the menu on Resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 7: # pauses and resumes play; * opens the menu with "Resume", which
 * returns to the game.
 */
public class PauseTest {
    /** The doors' row and timers. */
    private static String doorsClock() throws Exception {
        Walker doors = GameDriver.doors();
        return GameDriver.get(doors, "row") + " " + GameDriver.get(doors, "timer") + " "
            + GameDriver.get(doors, "pauseTimer");
    }

    @Test
    public void pauseFreezesPlayAndMenuResumes() throws Exception {
        GameDriver.newGame();
        GameDriver.press(GameDriver.PAUSE);
        assertTrue(GameDriver.flag(GameDriver.game, "paused"));
        // blinkOn falling and then rising shows that the loop still runs frames while the game is
        // paused.
        GameDriver.waitFor(() -> !GameDriver.flag(GameDriver.game, "blinkOn"));
        GameDriver.waitFor(() -> GameDriver.flag(GameDriver.game, "blinkOn"));
        String doors = doorsClock();
        GameDriver.frames(5);
        // An unchanged string across five frames shows the doors' timers are frozen.
        assertEquals(doors, doorsClock());
        GameDriver.press(GameDriver.PAUSE);
        GameDriver.waitFor(() -> !doorsClock().equals(doors));

        GameDriver.press(GameDriver.MENU);
        assertEquals(GameDriver.MENU_SCREEN, GameDriver.state());
        // With a game under way, the menu opens on Resume instead of New Game.
        assertEquals(GameDriver.RESUME, GameDriver.selected());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.PLAY, GameDriver.state());
    }
}
