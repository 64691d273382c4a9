/*
 * Builds each sprite on its own from a blank image and steps it with explicit update calls in
 * milliseconds, so each timing rule is checked at exact times. Setup only starts the host, which
 * the sprites' constructors take the game from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The timing rules of the doors (Walker), the player (Pulser) and the
 * warning (Blinker).
 */
public class SpritesTest {
    @Before
    public void startHost() {
        GameDriver.start();
    }

    /** The sprite's current row. */
    private static int row(Sprite s) throws Exception {
        return GameDriver.num(s, "row");
    }

    @Test
    public void doorsWaitAtFirstRowPauseAtLastAndWalkBack() throws Exception {
        Walker doors = new Walker(GameDriver.game, Image.createImage(480, 960));
        doors.setPauseDuration(300);
        doors.setDirection(1);
        assertEquals(1, GameDriver.num(doors, "column"));
        // The doors wait at row 0 through 1000 ms. One more ms moves them to row 1, and 81 ms to
        // row 2. There they pause, so 300 ms and then 81 ms leave them on row 2.
        doors.update(1000);
        assertEquals(0, row(doors));
        doors.update(1);
        assertEquals(1, row(doors));
        doors.update(81);
        assertEquals(2, row(doors));
        doors.update(300);
        doors.update(81);
        assertEquals(2, row(doors));
        // One more ms ends the pause. Each 81 ms step then walks back: row 1, then the first
        // frame, then row 0. After 1000 ms more they start again at row 1.
        doors.update(1);
        doors.update(81);
        assertEquals(1, row(doors));
        doors.update(81);
        assertTrue(doors.isAtFirstFrame());
        doors.update(81);
        assertEquals(0, row(doors));
        doors.update(1000);
        assertEquals(1, row(doors));
    }

    @Test
    public void playerPulsesOnlyFromTheFirstRowOneFrameDelayEachWay() throws Exception {
        Pulser player = new Pulser(GameDriver.game, Image.createImage(240, 640));
        player.update(500);
        assertFalse(player.isActive());
        // Without a trigger, 500 ms leave the player inactive. After a trigger, 80 ms is not yet
        // enough, and one more ms makes it active. A second trigger with 81 ms ends the pulse.
        player.trigger();
        player.update(80);
        assertFalse(player.isActive());
        player.update(1);
        assertTrue(player.isActive());
        player.trigger();
        player.update(81);
        assertFalse(player.isActive());
        // Without a new trigger, time alone leaves the player inactive.
        player.update(500);
        assertFalse(player.isActive());
    }

    @Test
    public void warningTogglesEveryHalfSecondAndHidesAfterThree() throws Exception {
        Blinker warning = new Blinker(GameDriver.game, Image.createImage(160, 40));
        assertFalse(warning.isVisible());
        // reset shows the warning, and shown flips after each 501 ms step. The steps 501 + 501 +
        // 1998 add up to 3000 ms, and the warning is still visible; one more ms hides it.
        warning.reset();
        assertTrue(GameDriver.flag(warning, "shown"));
        warning.update(501);
        assertFalse(GameDriver.flag(warning, "shown"));
        warning.update(501);
        assertTrue(GameDriver.flag(warning, "shown"));
        warning.update(1998);
        assertTrue(warning.isVisible());
        warning.update(1);
        assertFalse(warning.isVisible());
    }
}
