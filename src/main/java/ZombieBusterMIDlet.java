/*
 * Runs the game through the MIDlet lifecycle. The constructor creates the GameScreen for this
 * MIDlet's Display, startApp shows it and starts the game on its first call only, and destroyApp
 * stops the game before telling the platform it is done.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The application's MIDlet.
 */
public class ZombieBusterMIDlet extends MIDlet {
    /**
     * The game screen canvas object, where actual game is performed.
     */
    private GameScreen game = null;

    /**
     * Whether the application has been started. 
     */
    private boolean started = false;
    public boolean ready = false;

    protected static Image loadImage(String name) {
        Image im = null;
        try {
            // The image is loaded as a PNG resource from the jar root. On IOException a note is
            // printed and null is returned, so callers must handle null.
            im = Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            System.out.println("Image " + name + " could not be loaded.");
        }
        return im;
    }

    public ZombieBusterMIDlet() {
        started = false;
        ready = false;           
        game = new GameScreen(this,Display.getDisplay(this));
    }

    protected void startApp() {
        // The platform calls startApp again when it resumes a paused MIDlet, and this flag stops
        // the game from being started twice.
        if (started) {
            return; 
        }
        

        started = true;
        // Initialize members
        ready = false;  

        Display display = Display.getDisplay(this);
        // Activate the game
        display.setCurrent(game);
        game.startGame();
        
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) { 
        if (game != null) {
            game.stopGame();
        }
        // Reports to the platform that the MIDlet has finished its cleanup.
        notifyDestroyed();
    }
}
