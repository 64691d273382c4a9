import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 6: with no bullets left while zombies remain the game is over; the
 * score is added and saved, then the high scores show the player until Fire.
 */
public class GameOverTest {
    @Test
    public void lastBulletSpentEndsTheGameAndShowsTheHighScores() throws Exception {
        GameDriver.newGame();
        GameDriver.holdDoorsOpen();
        // A hit at column 5 scores 2 kills, so the final score is 2.
        GameDriver.shoot(5);
        // 10 bullets - 1 hit - 8 misses leaves 1, and the game goes on.
        for (int i = 0; i < 8; i++) {
            GameDriver.shoot(-1);
        }
        assertEquals(GameDriver.PLAY, GameDriver.state());
        GameDriver.shoot(-1);
        assertEquals(0, GameDriver.num("ammo"));
        assertEquals(GameDriver.GAME_OVER, GameDriver.state());
        HighScores scores = GameDriver.savedScores();
        // Index 0 is the top of the table, and it holds the score 2 from this game.
        assertEquals(0, scores.findIndex());
        assertEquals(2, scores.getTopScore());
        GameDriver.waitFor(() -> GameDriver.state() != GameDriver.GAME_OVER);
        assertEquals(GameDriver.HIGHSCORES, GameDriver.state());
        // The high scores stay on screen until Fire.
        GameDriver.frames(10);
        assertEquals(GameDriver.HIGHSCORES, GameDriver.state());
        GameDriver.press(GameDriver.FIRE);
        assertEquals(GameDriver.MENU_SCREEN, GameDriver.state());
    }
}
