import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
 * Class that manages the showing of various alerts.
 */
public final class Dialogs {
    /**
     * The text to display with the alert.
     */
    private static String message = Texts.getText(32);
   
    /**
     * Avoid instantiation of class; don't define public constructor.
     */
    private Dialogs() {
    }

    /**
     * Show the help message.
     * 
     * @param display managing the screen on which the alert is shown
     */
    public static void showAlert(Display display) {
        // Show help message
        Alert alert = new Alert(Texts.getText(4)); 
        // FOREVER keeps the alert up until the user dismisses it. The message is the help text at
        // index 32, fetched once when the class loads.
        alert.setTimeout(Alert.FOREVER);
        alert.setString(message);

        // Activate the display
        display.setCurrent(alert);
    }    
}
