/*
 * Turns sound off from the menu and replaces the game's shoot player with a proxy that counts
 * start calls. It then checks that a shot starts nothing until sound is turned back on.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 8: the menu item toggles the sound; with sound off no sound plays.
 */
public class SoundTest {
    /** Times the recording player was started. */
    private int starts;

    @Test
    public void soundItemTogglesAndSoundOffKeepsShotsSilent() throws Exception {
        GameDriver.toMenu();
        // The label array is read only once; later reads see "Sound On" because the game rewrites
        // the array in place.
        String[] items = (String[]) GameDriver.get(GameDriver.game, "menuItems");
        GameDriver.select(GameDriver.SOUND);
        assertEquals("Sound Off", items[GameDriver.SOUND]);
        GameDriver.select(GameDriver.NEW_GAME);
        GameDriver.waitFor(() -> GameDriver.state() == GameDriver.PLAY);
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
            (proxy, method, args) -> {
                starts += method.getName().equals("start") ? 1 : 0;
                // Methods returning long get 0, since a null returned for a primitive would make
                // the proxy call throw; every other method returns null.
                return method.getReturnType() == long.class ? Long.valueOf(0) : null;
            });
        GameDriver.set(GameDriver.game, "shootSound", player);
        GameDriver.shoot(-1);
        assertEquals(0, starts);

        GameDriver.press(GameDriver.MENU);
        GameDriver.select(GameDriver.SOUND);
        assertEquals("Sound On", items[GameDriver.SOUND]);
        // Resume goes back to the game under way, so the next shot is the first with sound on.
        GameDriver.select(GameDriver.RESUME);
        GameDriver.shoot(-1);
        assertEquals(1, starts);
    }
}
