/**
 * A class that encapsulates a score entry.
 * 
 */
final class ScoreEntry {
    // Public members begin

    /**
     * Player name.
     */
    public String name;

    /**
     * Player score.
     */
    public int score;

    // Public members end
    /**
     * Default constructor.
     */
    public ScoreEntry() {
        name="";
        score=0;
    }
    
    /**
     * Constructor for setting data fields.
     * @param s player name
     * @param k score
     */
    public ScoreEntry(String s, int k) {
        // HighScores upper-cases the name when matching or drawing, so it must not be null.
        name = s;
        score = k;
    }
}
