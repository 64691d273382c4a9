import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 5: a level is completed when no zombies remain and the doors have
 * closed; the next level comes from the level table and kills carry over.
 */
public class LevelsTest {
    @Test
    public void lastZombieCompletesLevelOnceDoorsCloseAndLevelTwoFollows() throws Exception {
        GameDriver.newGame();
        GameDriver.holdDoorsOpen();
        // Three bullets for three zombies. At 0 ammo with 0 zombies left, the level is completed
        // rather than lost.
        GameDriver.set(GameDriver.game, "ammo", Integer.valueOf(3));
        GameDriver.shoot(5);
        GameDriver.shoot(5);
        GameDriver.shoot(5);
        assertEquals(0, GameDriver.num("zombiesRemaining"));
        assertEquals(0, GameDriver.num("ammo"));
        // The doors are held open, so the level is not yet completed.
        GameDriver.frames(3);
        assertEquals(GameDriver.PLAY, GameDriver.state());

        GameDriver.releaseDoors();
        GameDriver.waitFor(() -> GameDriver.state() != GameDriver.PLAY);
        assertEquals(GameDriver.LEVEL_COMPLETE, GameDriver.state());
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.READY);
        // Level 2 from the table: 4 zombies, 10 bullets, and a door pause of 400.
        assertEquals(2, GameDriver.num("level"));
        assertEquals(4, GameDriver.num("zombiesRemaining"));
        assertEquals(10, GameDriver.num("ammo"));
        // Three hits at 2 kills each make 6, carried over into level 2.
        assertEquals(6, GameDriver.num("kills"));
        assertEquals(0, GameDriver.num(GameDriver.doors(), "column"));
        assertEquals(400, GameDriver.num(GameDriver.doors(), "pauseDuration"));
    }
}
