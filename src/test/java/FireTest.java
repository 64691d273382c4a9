import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The fire path: shots that miss, friends shot, the warning that blocks Fire,
 * and game over at three dead friends.
 */
public class FireTest {
    @Test
    public void friendsShotShowTheWarningAndThreeEndTheGame() throws Exception {
        // Each test may reuse the MIDlet that an earlier test in this JVM started, so newGame gets
        // to play from either the title screen or the menu.
        GameDriver.newGame();
        GameDriver.holdDoorsOpen();
        // Column -1 hides the target, so this shot is a miss: it spends a bullet and leaves the
        // zombies as they were.
        GameDriver.shoot(-1);
        assertEquals(9, GameDriver.num("ammo"));
        assertEquals(3, GameDriver.num("zombiesRemaining"));

        // Column 1 holds a friend: a bullet is spent and a friend dies, but nothing is killed.
        GameDriver.shoot(1);
        assertEquals(8, GameDriver.num("ammo"));
        assertEquals(1, GameDriver.num("deadFriends"));
        assertEquals(3, GameDriver.num("zombiesRemaining"));
        assertEquals(0, GameDriver.num("kills"));
        assertTrue(GameDriver.warning().isVisible());
        // While the warning shows, Fire is ignored even at a visible target, so the ammo and the
        // dead friends stay as they were.
        GameDriver.target().setVisible(true);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(8, GameDriver.num("ammo"));
        assertEquals(1, GameDriver.num("deadFriends"));

        // shoot waits for the warning to hide before it fires, so both shots count.
        GameDriver.shoot(0);
        GameDriver.shoot(0);
        assertEquals(3, GameDriver.num("deadFriends"));
        assertFalse(GameDriver.warning().isVisible());
        // The third dead friend ends the game even with 6 bullets and 3 zombies left.
        assertEquals(GameDriver.GAME_OVER, GameDriver.state());
        assertEquals(6, GameDriver.num("ammo"));
        // Not on the high-score table: back to the menu, a game no longer under way
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.MENU_SCREEN);
        assertEquals(GameDriver.NEW_GAME, GameDriver.selected());
    }
}
