import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This class is used for querying the player name.
 */
public final class PlayerNameForm extends Form implements CommandListener {
    /**
     * The player name.
     */
    private String playerName;

    /**
     * The name field of the form.
     */
    private TextField nameField;

    /**
     * The Ok command.
     */
    private Command okCommand;

    /**
     * The display.
     */
    private Display display;

    /**
     * The Game screen.
     */
    private GameScreen game;

    /**
     * Constructor.
     */
    public PlayerNameForm(Display d, GameScreen gsc) {
        // Titled with the "High scores" string.
        super(Texts.getText(Texts.HIGHSCORE));
        display = d;
        game = gsc;
        setCommandListener(this);
        // A default name so getPlayerName never returns null before OK is pressed.
        playerName = "Player";
        nameField = new TextField(
            Texts.getText(Texts.ENTER_NAME) + ":", "", 11, TextField.ANY);
        this.append(nameField);
        nameField.setString("");

        okCommand = new Command(Texts.getText(Texts.OK), Command.OK,1);
        this.addCommand(okCommand);
    }

    /**
     * Implementation of CommandListener interface.
     * 
     * @param c the command action that occurred
     * @param d the displayable on which the command was executed
     */
    public final void commandAction(Command c, Displayable d) {

        if (c == okCommand) {
            playerName = nameField.getString();
            // Empty input falls back to "Player", so the name is never empty.
            if (playerName.length() == 0) {
                playerName = "Player";
            }
            // The menu is restored before the game canvas is shown again.
            game.returnToMenu();    
            display.setCurrent(game);
        }
    }

    /**
     * Get the name of the player.
     * @return the name string
     */
    public final String getPlayerName() {
        return playerName;
    }
}
