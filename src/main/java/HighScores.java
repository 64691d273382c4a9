/*
 * Keeps the high score list as ScoreEntry objects in descending score order and stores it in the
 * record store "nvzb.hsc", one record per entry holding a UTF name and an int score. The
 * constructor loads the list, and save writes it back by replacing every record. addScore and
 * findIndex both use the current name from the PlayerNameForm, so each name keeps at most one
 * entry that it can improve. draw lays the list out centred on the screen and highlights the entry
 * whose name matches the current player.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * A class that is used to keep the high score list.
 */
public final class HighScores {
    /**
     * The score entries.
     */
    private Vector scores;

    /**
     * The font to use.
     */
    private Font font;

    /**
     * The screen width.
     */
    private int screenWidth;

    /**
     * The screen height.
     */
    private int screenHeight;

    /**
     * The player name form.
     */
    private PlayerNameForm nameForm;

    /**
     * Constructor.
     * 
     * @param form form to use for query player names
     * @param width  screen area width
     * @param height screen area height
     * @param f      font to use
     */
    public HighScores(PlayerNameForm form, int width, int height, Font f) {
        nameForm = form;
        font = f;
        screenWidth = width;
        screenHeight = height;
        scores = new Vector();
        // load fills scores itself. If it reports failure, or the store held no records, any
        // partial entries are dropped and six zero-score defaults take their place, so the list is
        // never empty after construction and getTopScore can read element 0.
        boolean success = load();
        if (!success || scores.size() <= 0) {
            // If load fails, insert default data    
            scores.removeAllElements();
            scores.addElement(new ScoreEntry("Noname", 0));
            scores.addElement(new ScoreEntry("Noname", 0));
            scores.addElement(new ScoreEntry("Noname", 0));
            scores.addElement(new ScoreEntry("Noname", 0));
            scores.addElement(new ScoreEntry("Noname", 0));
            scores.addElement(new ScoreEntry("Noname", 0));
        }
    }

    /**
     * Load the scores from the record store.
     * @return True on success; false on any error
     */
    private boolean load() {
        RecordStore store = null;
        RecordEnumeration recordEnum = null;
        boolean success = true;
        try{
            // Opens the store that save also uses, creating it if absent. Each record is read as a
            // UTF name followed by a four-byte int, the layout save writes.
            store = RecordStore.openRecordStore("nvzb.hsc", true);
        } catch(RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            return false;
        }
        try{
         recordEnum = store.enumerateRecords(null,null,false);
        } catch(RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
            success = false;
        }
        
        // The list is cleared so records are not appended to entries already held. Every decoded
        // entry goes through insertSorted, so the list ends in descending order whatever order the
        // enumeration returns records in, and its length equals the number of records read.
        this.scores.removeAllElements();
        try{
            while(recordEnum.hasNextElement()){
                int id = recordEnum.nextRecordId();
                ByteArrayInputStream storeBuffer = new ByteArrayInputStream(store.getRecord(id));
                DataInputStream storeStream = new DataInputStream(storeBuffer);
                try{
                    // A record too short for both fields raises EOFException. That marks the load
                    // as failed but lets the loop go on to the next record.
                    ScoreEntry ent = new ScoreEntry(storeStream.readUTF(),storeStream.readInt());
                    //Insert sorted
                    insertSorted(ent);
                } catch(EOFException e){
                    System.out.println(e);
                    e.printStackTrace();
                    success=false;
                }
            }//while
        } catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
            success=false;
        }
        catch(IOException e){
            System.out.println(e);
            e.printStackTrace();
            success=false;
        }
        // The enumeration is released and the store closed even after a read error. A failed close
        // also makes the result false.
        recordEnum.destroy();

        try{
            store.closeRecordStore();
        }
        catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
            success = false;
        }


        return success;
    }

    /**
     * Save the scores to a permanent storage.
     */
    public final void save() {
        RecordStore store = null;
        RecordEnumeration recordEnum = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dStream = new DataOutputStream(buffer);
        int i = 0; 

        try{
            store = RecordStore.openRecordStore("nvzb.hsc",true);
        }catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
            return;
        }

        try{
            recordEnum = store.enumerateRecords(null, null, false);
        }catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
        }


        try{
            // Every existing record is deleted first, so the store ends up holding only the
            // current entries rather than old and new ones together. A failed delete is printed
            // and the loop moves on.
            while(recordEnum.hasNextElement()){
                int id = recordEnum.nextRecordId();
                try{
                    store.deleteRecord(id);
                } catch(RecordStoreException e){
                    System.out.println(e);
                    e.printStackTrace();
                }
            }
        }catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
        }
        recordEnum.destroy();

        //Write each entry as its own record
        for(i=0;i<this.scores.size();i++){
            //Get entry
            ScoreEntry sce = (ScoreEntry)this.scores.elementAt(i);
            try{
                // Per record, writeUTF puts a two-byte length and the name in modified UTF-8, then
                // writeInt puts the score as four big-endian bytes, the order load reads back.
                dStream.writeUTF(sce.name);
                dStream.writeInt(sce.score);
                dStream.flush();
            } catch(IOException e){
                System.out.println(e);
                e.printStackTrace();
            }
            byte[] data = buffer.toByteArray();
            try{
                store.addRecord(data, 0, data.length);
            } catch(RecordStoreException e){
                System.out.println(e);
                e.printStackTrace();
            }
            // The buffer is reset so the next record holds only its own name and score. Without
            // the reset, the second record would start with the first entry's bytes.
            buffer.reset();
        }
        try{
            store.closeRecordStore();

        } catch(RecordStoreException e){
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Add a new score into the list.
     * 
     * @param score  the score to add
     */
    public final void addScore(int score) {
        // Names match case-insensitively through findIndex. A player already on the list keeps one
        // entry, which is replaced only by a strictly higher score: an entry of 30 becomes 45, but
        // a new 25 is ignored.
        ScoreEntry newEntry = new ScoreEntry(nameForm.getPlayerName(),score);
        int index = findIndex();
        if (index != -1) {
            ScoreEntry oldEntry = (ScoreEntry)scores.elementAt(index);
            if (newEntry.score > oldEntry.score) {
                scores.removeElementAt(index);
                insertSorted(newEntry);
            }
        } else {
            // A name not on the list must beat the last, lowest entry. The entry is inserted first
            // and the last element removed after, so the length is unchanged: [50,40,30,20,10,0]
            // with 15 becomes [50,40,30,20,15,10].
            if( newEntry.score > ((ScoreEntry)scores.elementAt(scores.size()-1)).score){
                insertSorted(newEntry);
                scores.removeElementAt(scores.size()-1);
            }
        }
    }

    /**
     * Inserts before the first entry with a strictly lower score, or appends if none is lower, so
     * equal scores stay behind earlier ones: 30 into [40,30,20] lands between the old 30 and 20.
     * ScoreEntry does not override equals, so indexOf finds that same object, and the loop breaks
     * right after inserting.
     */
    private void insertSorted(ScoreEntry newEntry){
        Enumeration en = scores.elements();
        boolean inserted = false;
        ScoreEntry ent = null;
        while(en.hasMoreElements()){
            ent = (ScoreEntry)en.nextElement();
            if(ent.score < newEntry.score){
                scores.insertElementAt(newEntry, scores.indexOf(ent));
                inserted=true;
                break;
            }
        }
        if(!inserted)
            scores.addElement(newEntry);
    }
    /**
     * Find the index in the scores vector corresponding to the current player name.
     * If the vector does not contain a matching entry, -1 is returned.
     * @return the index found, or -1 if not found
     */
    public final int findIndex() {
        String queryName = nameForm.getPlayerName();
        // Both names are upper-cased before compareTo, so "Ann" and "ANN" match. The first
        // matching index is returned.
        queryName = queryName.toUpperCase();
        int i = 0;
        while (i < scores.size()) {
            ScoreEntry entry = (ScoreEntry)scores.elementAt(i);
            String entryName = entry.name.toUpperCase();
            if (queryName.compareTo(entryName) == 0) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Get the topmost score.
     * 
     * @return the score
     */
    public final int getTopScore() {
        // Element 0 holds the highest score because the list is kept in descending order.
        ScoreEntry entry = (ScoreEntry)scores.elementAt(0);
        return entry.score;
    }

    /**
     * Draw all the high scores to a graphics object.
     * 
     * @param g the graphics object used to draw
     */
    public final void draw(Graphics g) {
        String title = Texts.getText(Texts.HIGHSCORE);
        // Centres a block made of the title plus a blank line (two font heights) and one line per
        // entry, with 3-pixel gaps. With height 320, font height 16 and six entries, the block is
        // 16*8 + 3*7 = 149, so y = (320 - 149) / 2 = 85.
        int y = (screenHeight - (font.getHeight() * (2 + scores.size()) + 3 * (1 + scores.size()))) / 2;
        g.setFont(font);
        int x = (screenWidth - font.stringWidth(title)) / 2;
        // Each string is drawn twice: dark first, then lighter one pixel right and down, to give a
        // shadow.
        g.setColor(0x404040);
        g.drawString(title, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x808080);
        g.drawString(title, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        y = y + font.getHeight() + font.getHeight() + 3;
        // The column width comes from a fixed sample string. Names start at x, and each score is
        // right-aligned to x2 by subtracting its own width.
        x = (screenWidth - font.stringWidth("Jane Sample   9999")) / 2;
        int x2 = x + font.stringWidth("Jane Sample   9999");
        int i = 0;
        ScoreEntry entry = null;
        // The current name is upper-cased once and compared with each entry the same way findIndex
        // compares.
        String queryName = nameForm.getPlayerName();
        queryName = queryName.toUpperCase();        
        while (i < scores.size()) {
            entry = (ScoreEntry)scores.elementAt(i);
            String entryName = entry.name.toUpperCase();             
            if(queryName.compareTo(entryName) == 0){
                // Current player's entry is highlighted in white
                g.setColor(0x404040);
                g.drawString(entry.name, x, y, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xffffff);
                g.drawString(entry.name, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
                String score = Integer.toString(entry.score);
                g.setColor(0x404040);
                g.drawString(score, x2 - font.stringWidth(score), y, Graphics.TOP | Graphics.LEFT );
                g.setColor(0xffffff);
                g.drawString(score, x2 - font.stringWidth(score) + 1, y + 1, Graphics.TOP | Graphics.LEFT );
            }else{
                g.setColor(0x404040);
                g.drawString(entry.name, x, y, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x808080);
                g.drawString(entry.name, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
                String score = Integer.toString(entry.score);
                g.setColor(0x404040);
                g.drawString(score, x2 - font.stringWidth(score), y, Graphics.TOP | Graphics.LEFT );
                g.setColor(0x808080);
                g.drawString(score, x2 - font.stringWidth(score) + 1, y + 1, Graphics.TOP | Graphics.LEFT );
            }     
            // Rows advance by one font height plus 3 pixels, the spacing used in the centring sum.
            y = y + font.getHeight() + 3;
             i=i+1;            
        }
    }

}
