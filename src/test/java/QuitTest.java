import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 13: Quit ends the game loop and the MIDlet tells its host that it is
 * destroyed.
 */
public class QuitTest {
    @Test
    public void quitEndsTheLoopAndDestroysTheMidlet() throws Exception {
        GameDriver.toMenu();
        while (GameDriver.selected() != GameDriver.QUIT) {
            GameDriver.press(GameDriver.UP);
        }
        // No frames after the release: once the loop ends, lastTime stops changing and frames
        // would time out.
        GameDriver.game.keyPressed(GameDriver.FIRE);
        GameDriver.frames(2);
        GameDriver.game.keyReleased(GameDriver.FIRE);
        // The host drops the MIDlet's context once it is destroyed.
        GameDriver.waitFor(() -> MIDletBridge.getMIDletContext(GameDriver.midlet) == null);
        assertNull(GameDriver.get(GameDriver.game, "thread"));
    }
}
