import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextField;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless host, once per
 * test JVM, and drives the game as a player does, with key presses.
 */
final class GameDriver {
    /** Key codes. */
    static final int FIRE = Canvas.KEY_NUM5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8,
            MENU = Canvas.KEY_STAR, PAUSE = Canvas.KEY_POUND;

    /** GameScreen's states. */
    static final int TITLE_SCREEN = 1, MENU_SCREEN = 2, READY = 3, PLAY = 4, GAME_OVER = 5,
            LEVEL_COMPLETE = 6, KEYS_SCREEN = 7, CREDITS = 8, HIGHSCORES = 9;

    /** GameScreen's menu commands. */
    static final int RESUME = 0, NEW_GAME = 1, SOUND = 2, HIGH_SCORES = 3, KEYS = 4, HELP = 5,
            CREDITS_ITEM = 6, QUIT = 7;

    /** A condition to wait for. */
    interface Condition {
        /**
         * May throw, so the caller can read fields by reflection inside the condition.
         */
        boolean holds() throws Exception;
    }

    /**
     * Shared by every test in the JVM; start() fills them once.
     */
    static ZombieBusterMIDlet midlet;
    static Display display;
    static GameScreen game;

    private GameDriver() {
    }

    /** Start the MIDlet as its host does, unless this JVM has started it already. */
    static void start() {
        if (game == null) {
            // The headless host runs the MIDlet on a 240 by 320 screen, the size that savedScores
            // and the drawing checks also use.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "ZombieBusterMIDlet"});
            // The casts hold only while the host's current MIDlet is this game and its first
            // screen is the GameScreen.
            midlet = (ZombieBusterMIDlet) MIDletBridge.getCurrentMIDlet();
            display = Display.getDisplay(midlet);
            game = (GameScreen) display.getCurrent();
        }
    }

    /** Start the MIDlet and go from the title screen to the menu as player "Ann". */
    static void toMenu() throws Exception {
        start();
        // 0 is none of GameScreen's states, so this waits until the game has set its first one.
        waitFor(() -> state() != 0);
        // Only a fresh start shows the title screen; a MIDlet already running is on the menu or
        // elsewhere.
        if (state() == TITLE_SCREEN) {
            press(FIRE);
            PlayerNameForm form = (PlayerNameForm) get(game, "nameForm");
            // The form becomes current later, on the display's own schedule, so the name is typed
            // only once it shows.
            waitFor(() -> display.getCurrent() == form);
            ((TextField) form.get(0)).setString("Ann");
            // Calls the form's listener directly, as the OK soft key would.
            form.commandAction((javax.microedition.lcdui.Command) get(form, "okCommand"), form);
        }
        waitFor(() -> state() == MENU_SCREEN);
    }

    /** Move the menu selection to an item with Down and run it with Fire. */
    static void select(int item) throws Exception {
        // Down wraps, so every item the menu offers is reached. This loop has no timeout of its
        // own.
        while (selected() != item) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the title screen or the menu, start a new game and wait for play. */
    static void newGame() throws Exception {
        toMenu();
        select(NEW_GAME);
        waitFor(() -> state() == PLAY);
    }

    /** Press a key, hold it over frames, and release it. */
    static void press(int key) throws Exception {
        // The game reads keys in its loop. Holding for two frames lets the loop see the press, and
        // two frames after the release let its effect land before the caller asserts.
        game.keyPressed(key);
        frames(2);
        game.keyReleased(key);
        frames(2);
    }

    /** Wait until the game loop has run n more frames. */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // lastTime changes once per frame of the game loop, so a new value marks one more
            // frame.
            long t = ((Long) get(game, "lastTime")).longValue();
            waitFor(() -> ((Long) get(game, "lastTime")).longValue() != t);
        }
    }

    /** Poll a condition until it holds; fail after a generous timeout. */
    static void waitFor(Condition c) throws Exception {
        // 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (!c.holds()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }

    /** The game's state. */
    static int state() throws Exception {
        return num(game, "state");
    }

    /** Read a field of the game as an int. */
    static int num(String name) throws Exception {
        return num(game, name);
    }

    static int num(Object o, String name) throws Exception {
        // Number covers both int fields and the long lastTime.
        return ((Number) get(o, name)).intValue();
    }

    /** Read a boolean field. */
    static boolean flag(Object o, String name) throws Exception {
        return ((Boolean) get(o, name)).booleanValue();
    }

    /** Read a field, private or not, declared by the object's class or a superclass. */
    static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    /** Write a field, private or not. */
    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        // Walks up from the object's own class, so fields declared by a superclass, such as a
        // sprite's row, are found too.
        for (Class c = o.getClass();; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // Rethrows only after Object, the last class, has no such field either.
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Call one of the game's own private methods that takes an int. */
    static void call(String name, int arg) throws Exception {
        // getDeclaredMethod finds only methods that GameScreen itself declares, not inherited
        // ones.
        Method m = GameScreen.class.getDeclaredMethod(name, new Class[] {int.class});
        m.setAccessible(true);
        m.invoke(game, new Object[] {Integer.valueOf(arg)});
    }

    /** The doors. */
    static Walker doors() throws Exception {
        return (Walker) get(game, "doorsSprite");
    }

    /** The target behind the doors. */
    static Guard target() throws Exception {
        return (Guard) get(game, "targetsSprite");
    }

    /** The warning shown when a friend is shot. */
    static Blinker warning() throws Exception {
        return (Blinker) get(game, "warningSprite");
    }

    /** The item selected in the game's menu. */
    static int selected() throws Exception {
        return num(get(game, "menu"), "selected");
    }

    /** The high-score table as the next run loads it from the record store. */
    static HighScores savedScores() throws Exception {
        // A new table reads the record store, so it shows what was saved, not the game's table in
        // memory.
        return new HighScores((PlayerNameForm) get(game, "nameForm"), 240, 320, Font.getDefaultFont());
    }

    /** Wait until the doors stand open at their last row and keep them open. */
    static void holdDoorsOpen() throws Exception {
        // The loop checks again after setting the pause. If the doors left their pause between the
        // wait and the set, it waits for the next pause.
        do {
            waitFor(() -> flag(doors(), "pausing"));
            // Integer.MAX_VALUE keeps the doors open for the rest of the test.
            doors().setPauseDuration(Integer.MAX_VALUE);
        } while (!flag(doors(), "pausing"));
    }

    /** Let held doors close again. */
    static void releaseDoors() throws Exception {
        // A pause of 0 lets the doors close on their next update.
        doors().setPauseDuration(0);
    }

    /**
     * Put the target in a frame column behind the open doors, or hide it
     * when the column is -1, and fire once.
     */
    static void shoot(int column) throws Exception {
        // The column is set before the target becomes visible.
        target().setColumn(column);
        target().setVisible(column >= 0);
        // Fire is ignored while the warning shows, so the shot waits for it to hide.
        waitFor(() -> !warning().isVisible());
        press(FIRE);
    }
}
