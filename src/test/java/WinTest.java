/*
 * Calls the game's private startLevel to jump straight to level 20. It then shoots every zombie
 * with the doors held open and follows the win path: the saved score, credits that stay for ten
 * frames, and Fire moving on to the high scores.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 5, the end: after level 20 the player wins, the score is added and
 * saved, the credits roll until Fire shows the high scores.
 */
public class WinTest {
    @Test
    public void completingLevelTwentyWinsSavesTheScoreAndRollsTheCredits() throws Exception {
        GameDriver.toMenu();
        GameDriver.call("startLevel", 20);
        // Level 20 sets 22 zombies, 23 bullets, door column 1 and a 220 ms pause.
        assertEquals(22, GameDriver.num("zombiesRemaining"));
        assertEquals(23, GameDriver.num("ammo"));
        assertEquals(1, GameDriver.num(GameDriver.doors(), "column"));
        assertEquals(220, GameDriver.num(GameDriver.doors(), "pauseDuration"));
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.PLAY);
        GameDriver.holdDoorsOpen();
        // Each hit in column 5 scores 2, so 22 hits give the saved top score of 44.
        for (int i = 0; i < 22; i++) {
            GameDriver.shoot(5);
        }
        GameDriver.releaseDoors();
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.LEVEL_COMPLETE);
        assertEquals(44, GameDriver.savedScores().getTopScore());

        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.CREDITS);
        GameDriver.frames(10);
        assertEquals(GameDriver.CREDITS, GameDriver.state());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.HIGHSCORES, GameDriver.state());
    }
}
