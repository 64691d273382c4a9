/*
 * Checks the high-score table away from the game loop. Before each test, the emulator host is
 * started through GameDriver, a fresh PlayerNameForm is built, and the record store is deleted, so
 * each load starts with nothing saved. To act as a given player, a test writes the form's
 * playerName field, calls addScore, and reads the private scores vector back as one comparable
 * string. One test swaps the host's record store manager for a proxy that throws on every call and
 * puts the real one back in a finally block.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/**
 * Job 9's rules: the table is loaded sorted from the record store, kept at
 * six entries, replaced by name only with a higher score, and drawn with the
 * current player's entry highlighted.
 */
public class HighScoresTest {
    /** The player name form, whose name the table looks up. */
    private PlayerNameForm form;

    @Before
    public void emptyStore() throws Exception {
        // The record store and the form both need the host running; start does nothing once this
        // JVM has started the MIDlet.
        GameDriver.start();
        form = new PlayerNameForm(GameDriver.display, GameDriver.game);
        try {
            // Deleting the store clears scores saved earlier in this JVM, for example by the
            // game-over path; when the store does not exist yet, the exception is ignored.
            RecordStore.deleteRecordStore("nvzb.hsc");
        } catch (javax.microedition.rms.RecordStoreNotFoundException e) {
            // nothing saved yet
        }
    }

    /** A table loaded from the record store, as at the game's start. */
    private HighScores load() {
        return new HighScores(form, 240, 320, Font.getDefaultFont());
    }

    /** The table's entries as "name score" strings. */
    private static String entries(HighScores scores) throws Exception {
        StringBuffer s = new StringBuffer();
        // Walks the private Vector in stored order and puts ", " only between entries, so two
        // entries give "A 5, B 3".
        Vector v = (Vector) GameDriver.get(scores, "scores");
        for (int i = 0; i < v.size(); i++) {
            ScoreEntry e = (ScoreEntry) v.elementAt(i);
            s.append(e.name).append(' ').append(e.score).append(i < v.size() - 1 ? ", " : "");
        }
        return s.toString();
    }

    /** Play as the named player and add a score. */
    private void add(HighScores scores, String name, int score) throws Exception {
        // The table finds the current player through the form, so writing playerName here decides
        // whose score addScore records.
        GameDriver.set(form, "playerName", name);
        scores.addScore(score);
    }

    @Test
    public void loadSortsTheRecordsAndSaveRoundTrips() throws Exception {
        RecordStore store = RecordStore.openRecordStore("nvzb.hsc", true);
        // Six records in no particular order, each written as a UTF name followed by an int.
        int[] scores = {5, 30, 0, 12, 7, 1};
        for (int i = 0; i < scores.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF("P" + i);
            out.writeInt(scores[i]);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
        }
        store.closeRecordStore();
        HighScores table = load();
        // Loading sorts by score, highest first: 30, 12, 7, 5, 1, 0.
        assertEquals("P1 30, P3 12, P4 7, P0 5, P5 1, P2 0", entries(table));
        // Ann's 8 falls between 12 and 7; with six entries already, the lowest one, P2 0, drops
        // out, and a reload after save shows the same order.
        add(table, "Ann", 8);
        table.save();
        assertEquals("P1 30, P3 12, Ann 8, P4 7, P0 5, P5 1", entries(load()));
    }

    @Test
    public void aStoreThatCannotOpenLeavesTheDefaultsAndSaveGoesOn() throws Exception {
        Common host = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager real = host.getRecordStoreManager();
        // Every method of the proxy manager throws, so every store call the table makes fails.
        host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
            RecordStoreManager.class.getClassLoader(), new Class[] {RecordStoreManager.class},
            (proxy, method, args) -> {
                throw new RecordStoreException("cannot open");
            }));
        try {
            HighScores table = load();
            // When the store cannot open, loading still gives six Noname 0 entries.
            assertEquals("Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0", entries(table));
            add(table, "Ann", 5);
            // Save must not throw here, and the table in memory keeps Ann's entry.
            table.save();
            assertEquals("Ann 5, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0", entries(table));
        } finally {
            // The host is shared by every later test in this JVM, so the real manager must be put
            // back even when an assertion fails.
            host.setRecordStoreManager(real);
        }
    }

    @Test
    public void sameNameIsReplacedOnlyByAHigherScore() throws Exception {
        HighScores table = load();
        add(table, "ANN", 10);
        // Names match regardless of case; ann's 4 is lower than ANN's 10, so the table does not
        // change.
        add(table, "ann", 4);
        assertEquals("ANN 10, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0", entries(table));
        // A higher score under the same name replaces the entry and takes the new spelling, Ann.
        add(table, "Ann", 20);
        assertEquals("Ann 20, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0", entries(table));
    }

    @Test
    public void newNameEntersOnlyAboveTheLowestEntry() throws Exception {
        HighScores table = load();
        for (int i = 1; i <= 6; i++) {
            // Fills all six places, from P1 10 up to P6 60.
            add(table, "P" + i, i * 10);
        }
        // Bob's 10 only ties the lowest entry, P1 10, so he stays out; his 11 then beats it and
        // takes the last place.
        add(table, "Bob", 10);
        assertEquals("P6 60, P5 50, P4 40, P3 30, P2 20, P1 10", entries(table));
        add(table, "Bob", 11);
        assertEquals("P6 60, P5 50, P4 40, P3 30, P2 20, Bob 11", entries(table));
    }

    @Test
    public void currentPlayersEntryIsHighlighted() throws Exception {
        HighScores table = load();
        // The entry just added is the current player's, so drawing the table should show the white
        // highlight.
        add(table, "Ann", 5);
        assertEquals(true, whitePixels(table));
        // After a switch to Bob, no entry is his, so no white should appear.
        GameDriver.set(form, "playerName", "Bob");
        assertEquals(false, whitePixels(table));
    }

    /** Whether the drawn table holds any white, the highlight colour. */
    private static boolean whitePixels(HighScores table) {
        Image image = Image.createImage(240, 320);
        // A new Graphics draws in black by default, so this fill paints the whole image black and
        // any white must come from the table.
        image.getGraphics().fillRect(0, 0, 240, 320);
        table.draw(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            // Masks off the alpha byte so that only the RGB value is compared with white.
            if ((rgb[i] & 0xffffff) == 0xffffff) {
                return true;
            }
        }
        return false;
    }
}
