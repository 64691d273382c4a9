/**
 * Class that manages text strings in the program. Currently only English
 * is supported.
 */
public final class Texts {
    /**
     * "High scores" text.
     */
    public static final int HIGHSCORE = 2;

    /**
     * "Enter your name" text.
     */
    public static final int ENTER_NAME = 25;

    /**
     * "OK" command text.
     */
    public static final int OK = 26;

    /**
     * The strings for all languages. Currently only English is supported.
     */
    private static final String[][] texts = {
            {
                    "Resume",
                    "New game",                    
                    "High scores",
                    "Game controls",
                    "How to play",
                    "Credits",
                    "Quit",
                    "Loading, please wait...",
                    "Presents",
                    "Level",
                    "Game Over",
                    "You Win",

                    "Level Completed",
                    "Press Fire to Start",
                    "Controls",
                    "Keys",
                    "Actions",
                    "Move up",
                    "Move down",
                    "Move left",
                    "Move right",
                    "Select or Fire",
                    "Menu",
                    "Pause",
                    "Paused",
                    "Enter your name",
                    "OK",
                    "Actions",
                    "Score",
                    "Sound On",
                    "Sound Off",
                    "Highscore",
                    "A villager stays in a haunted house needs police help to chase away zombies in his house. You as a police with your team friend "
                    + "have to help him.\nThe object of the game is to shoot the zombies. Be careful! Do not waste your bullets and do not shoot your team friends."
                    + "\nIf you have no bullet at all or if you shoot your team friends three times, the game will be over."
                    + "\nThis game consists of many levels. You have to shoot all of the number of zombies to go to next levels. More levels, more Challenges."
                    + "\nGood Luck!\n",
                    
            },
            
            {
                    "Resume",
                    "New game",                    
                    "High scores",
                    "Game controls",
                    "How to play",
                    "Credits",
                    "Quit",
                    "Loading, please wait...",
                    "Presents",
                    "Level",
                    "Game Over",
                    "You Win",

                    "Level Completed",
                    "Press Fire to Start",
                    "Controls",
                    "Keys",
                    "Actions",
                    "Move up",
                    "Move down",
                    "Move left",
                    "Move right",
                    "Select or Fire",
                    "Menu",
                    "Pause",
                    "Paused",
                    "Enter your name",
                    "OK",
                    "Actions",
                    "Score",
                    "Sound On",
                    "Sound Off",
                    "Highscore",
                    "A villager stays in a haunted house needs police help to chase away zombies in his house. You as a police with your team friend "
                    + "have to help him.\nThe object of the game is to shoot the zombies. Be careful! Do not waste your bullets and do not shoot your team friends."
                    + "\nIf you have no bullet at all or if you shoot your team friends three times, the game will be over."
                    + "\nThis game consists of many levels. You have to shoot all of the number of zombies to go to next levels. More levels, more Challenges."
                    + "\nGood Luck!\n",
                    
            },
    };

    /**
     * Get a string.
     * 
     * @param index the index of the string to get
     * @return the text from the first string table
     */
    public static String getText(int index) {
        // Only the first row of the table is read. Valid indices run from 0 to 32; anything else
        // throws ArrayIndexOutOfBoundsException. Constants such as HIGHSCORE = 2 are indices into
        // this row, and Dialogs uses 32 for the long help text.
        return texts[0][index];
        
    }
    

}
