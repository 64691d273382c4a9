import static org.junit.Assert.assertTrue;

import javax.sound.sampled.Clip;

import org.junit.Test;

/**
 * Job 1: the host starts the MIDlet; the title screen shows with its
 * blinking prompt and the win sound plays.
 */
public class StartTest {
    /** Whether the host's player for a sound has played it through (it closes at the end). */
    private static boolean played(String sound) throws Exception {
        // The host's clip closes after playing through, so a closed clip counts as played.
        return !((Clip) GameDriver.get(GameDriver.get(GameDriver.game, sound), "clip")).isOpen();
    }

    @Test
    public void titleScreenBlinksAndWinSoundPlays() throws Exception {
        GameDriver.start();
        // The title screen shows only on the host's first start in this JVM.
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.TITLE_SCREEN);
        GameDriver.waitFor(() -> !GameDriver.flag(GameDriver.game, "blinkOn"));
        GameDriver.waitFor(() -> GameDriver.flag(GameDriver.game, "blinkOn"));
        GameDriver.waitFor(() -> played("winSound"));
        // The shoot sound's clip is still open, so it has not been played.
        assertTrue(!played("shootSound"));
    }
}
