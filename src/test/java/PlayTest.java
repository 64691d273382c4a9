/*
 * Starts a game from the menu and checks level one's counters. It waits for the doors to open and
 * close once unaided, then holds them open and scores two hits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Job 4: a new game starts level 1; the doors open and close; Fire spends a
 * bullet and a hit scores by the target's frame.
 */
public class PlayTest {
    @Test
    public void newGameStartsLevelOneAndHitsScoreByTargetFrame() throws Exception {
        GameDriver.toMenu();
        GameDriver.select(GameDriver.NEW_GAME);
        // Right after New Game the state is READY; the wait below covers the move to PLAY.
        assertEquals(GameDriver.READY, GameDriver.state());
        assertEquals(1, GameDriver.num("level"));
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.PLAY);
        assertEquals(0, GameDriver.num("kills"));
        assertEquals(3, GameDriver.num("zombiesRemaining"));
        assertEquals(0, GameDriver.num("deadFriends"));
        assertEquals(10, GameDriver.num("ammo"));
        // Leaving the first frame and reaching it again shows one full open-and-close cycle.
        GameDriver.waitFor(() -> GameDriver.doors().isPastFirstFrame());
        GameDriver.waitFor(() -> GameDriver.doors().isAtFirstFrame());

        GameDriver.holdDoorsOpen();
        // A hit in column 5 adds 2 kills but removes one zombie and one bullet; the hit in column
        // 3 below adds 1 kill.
        GameDriver.shoot(5);
        assertEquals(2, GameDriver.num("kills"));
        assertEquals(2, GameDriver.num("zombiesRemaining"));
        assertEquals(9, GameDriver.num("ammo"));
        // A hit hides the target.
        assertFalse(GameDriver.target().isVisible());
        GameDriver.shoot(3);
        assertEquals(3, GameDriver.num("kills"));
        assertEquals(1, GameDriver.num("zombiesRemaining"));
        assertEquals(8, GameDriver.num("ammo"));
    }
}
