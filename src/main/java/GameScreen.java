import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class GameScreen extends Canvas implements Runnable, CommandListener {

  //
  //
  //   S T A T E S
  //
  //

  private static final int LOGO = 0;
  private static final int TITLE_SCREEN = 1;
  private static final int MENU_SCREEN = 2;
  private static final int READY = 3;
  private static final int PLAY = 4;
  private static final int GAME_OVER = 5;
  private static final int LEVEL_COMPLETE = 6;
  private static final int KEYS_SCREEN = 7;
  private static final int CREDITS = 8;
  private static final int HIGHSCORES = 9;

  private int state = LOGO;
  private int savedState = LOGO;
  private boolean[] keyDown = new boolean[7];

  //
  //
  //   K E Y S
  //
  //

  // indices into keyDown and keyFree
  static final int MENU = 0;
  static final int PAUSE = 1;
  static final int MOVE_LEFT = 2;
  static final int MOVE_RIGHT = 3;
  static final int MOVE_UP = 4;
  static final int MOVE_DOWN = 5;
  static final int FIRE = 6;

  private static final int MENU_KEY = KEY_STAR;
  private static final int PAUSE_KEY = KEY_POUND;

  public boolean[] keyFree = new boolean[7];

  //
  //
  //   M E N U    C O M M A N D S
  //
  //

  private static final int RESUME_COMMAND = 0;
  private static final int MENU_PLAY_NOW_COMMAND = 1;
  private static final int SOUND_COMMAND = 2;
  private static final int HIGH_SCORES_COMMAND = 3;
  private static final int KEYS_COMMAND = 4;
  private static final int LEVEL_HELP_COMMAND = 5;
  private static final int CREDITS_COMMAND = 6;
  private static final int EXIT_COMMAND = 7;

  //
  //
  //   C O L O R S
  //
  //

  private static final int SHADOW_RGB = 64;
  private static final int COLOR_RGB = 200;
  private static final int COLOR_RGB_WHITE = 255;

  //
  //
  //   D A T A 
  //
  //

  private final ZombieBusterMIDlet midlet;
  private final Display display;
  private long lastTime;
  private volatile Thread thread = null;
  private long elapsed;
  private boolean paused = false;
  private boolean pauseKeyHeld = false;

  //
  //
  //   U I
  //
  //

  private Image titleImage, menuBackground, doorsImage;
  private Image bulletsIcon, deadFriendIcon, scoreIcon, zombieIcon;
  private Image playersImage, targetsImage, warningImage;
  private Image backBuffer = null;
  private Font font, boldFont, titleFont;
  private Random random;
  private long readyTimer = 0;
  private long levelEndTimer = 0;
  private long gameOverTimer = 0;
  private long blinkTimer = 0;
  private boolean blinkOn = true;
  private String[] menuItems = {
    Texts.getText(0),
    Texts.getText(1),
    Texts.getText(29),
    Texts.getText(Texts.HIGHSCORE),
    Texts.getText(3),
    Texts.getText(4),
    Texts.getText(5),
    Texts.getText(6)
  };

  private Menu menu;
  private boolean soundOn = true;
  private int creditsY;

  private HighScores highScores;
  private PlayerNameForm nameForm;
  private boolean newHighScore = false;

  private Range playArea = new Range(0, 0, 240, 320);
  private int kills; 
  private int level;
    
  //
  //
  //   I N P U T
  //
  //

  private boolean actionHeld[] = new boolean[5];

  //
  //
  //   O F F S E T S
  //
  //

  private int offsetX = 0, offsetY = 0;
  private boolean levelJustStarted = false;

  //
  //
  //   S O U N D
  //
  //

  private Player gameOverSound = null;
  private Player winSound = null;
  private Player shootSound = null;
  private Player zombieSound = null;
  private Player scream01Sound = null,
                 scream02Sound = null;

  //
  //
  //   S P R I T E S
  //
  //

  private Walker doorsSprite;
  private Guard targetsSprite;
  private Pulser playersSprite;
  private Blinker warningSprite;
  private int zombiesRemaining = 0,
              ammo = 0,
              deadFriends = 0;

  //
  //
  //   S P A W N I N G
  //
  //

  private boolean spawnPending = false;
  private int spawnTimer;

  //
  //
  //   L E V E L    D A T A
  //
  //

  private int[][] levelTable = {
    { 3, 10, 0, 105}, 
    { 4, 10, 0, 100},
    { 5, 10, 0, 95},
    { 6, 10, 0, 90},
    { 7, 11, 0, 85},
    { 8, 12, 0, 80},
    { 9, 13, 0, 75},
    {10, 14, 0, 70},
    {11, 14, 0, 65},
    {12, 15, 0, 60},
    {13, 16, 0, 55},
    {14, 17, 0, 50},
    {15, 17, 1, 45},
    {16, 18, 1, 40},
    {17, 19, 1, 35},
    {18, 20, 1, 30},
    {19, 20, 1, 25},
    {20, 21, 1, 20},
    {21, 22, 1, 15},
    {22, 23, 1, 10}
  };

  //
  //
  //   I N I T I A L I Z E
  //
  //

  /**
   * Create the main game Canvas object and load needed resources
   * @param midlet a reference to the owner of this Canvas object
   * @param display the current Display object
   */
  public GameScreen(ZombieBusterMIDlet midlet, Display display) {

    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    repaint();
    boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    this.midlet = midlet;
    this.display = display;
    elapsed = 0;
    random = new Random();
  }

  //
  //
  //   S W I T C H    T O    F U L L S C R E E N    M O D E
  //
  //

  protected final void sizeChanged(int width, int height) {
    setFullScreenMode(true);
  }

  //
  //
  //   S T A R T    G A M E
  //
  //

  /**
   * Load resources and create the main game thread.
   */
  public final synchronized void startGame() {

    setFullScreenMode(true);
    soundOn = true;
    gameOverSound = loadPlayer("/gameover.wav", "audio/x-wav");
    winSound = loadPlayer("/win.wav", "audio/x-wav");
    shootSound = loadPlayer("/shoot.wav", "audio/x-wav");
    zombieSound = loadPlayer("/zombie.wav", "audio/x-wav");
    scream01Sound = loadPlayer("/scream01.wav", "audio/x-wav");
    scream02Sound = loadPlayer("/scream02.wav", "audio/x-wav");

    titleImage = ZombieBusterMIDlet.loadImage("title");
    menuBackground = ZombieBusterMIDlet.loadImage("menu_bkg");
    doorsImage = ZombieBusterMIDlet.loadImage("doors");
    bulletsIcon = ZombieBusterMIDlet.loadImage("icon_bullets");
    deadFriendIcon = ZombieBusterMIDlet.loadImage("icon_dead_friend");
    scoreIcon = ZombieBusterMIDlet.loadImage("icon_score");
    zombieIcon = ZombieBusterMIDlet.loadImage("icon_zombie");
    playersImage = ZombieBusterMIDlet.loadImage("players");
    targetsImage = ZombieBusterMIDlet.loadImage("targets");
    warningImage = ZombieBusterMIDlet.loadImage("warning");
  
    int w = getWidth();
    int h = getHeight();
    backBuffer = Image.createImage(w, h);
    Graphics g = backBuffer.getGraphics();
    g.setColor(0x000000);
    g.fillRect(0, 0, w, h);

    // The play area is a fixed 240x320 centered on screen; e.g. a 176x208 screen gives offsets of
    // -32 and -56.
    offsetX = (getWidth() - 240) / 2;
    offsetY = (getHeight() - 320) / 2;
    playArea.left += offsetX;
    playArea.top += offsetY;
    playArea.right += offsetX;
    playArea.bottom += offsetY;

    doorsSprite = new Walker(this, doorsImage);
    doorsSprite.setPosition(offsetX, offsetY);
    targetsSprite = new Guard(this, targetsImage);
    targetsSprite.setPosition(offsetX, offsetY);
    playersSprite = new Pulser(this, playersImage);
    playersSprite.setPosition(offsetX, offsetY);
    warningSprite = new Blinker(this, warningImage);
    warningSprite.setPosition(offsetX + ((240 - warningSprite.getFrameWidth()) / 2), offsetY + ((320 - warningSprite.getFrameHeight()) / 2));

    menu = new Menu(menuItems, 8, new Range(0, 0, getWidth(), getHeight()), font);
    nameForm = new PlayerNameForm(display, this);
    highScores = new HighScores(nameForm, getWidth(), getHeight(), font);

    for (int i = 0; i < 5; i++) {
      actionHeld[i] = false;
    }
    thread = new Thread(this);
    lastTime = System.currentTimeMillis(); 
    thread.start();
  }

  //
  //
  //   S T O P    G A M E
  //
  //

  /** Kill the main game thread */
  public final synchronized void stopGame() {
    thread = null;
  }

  //
  //
  //   R U N
  //
  //

  /** 
   * The main game thread.  Handle input, animation, and gameplay,
   * sleeping if the current frame took less time to process than 
   * desired.  Calls repaint() and serviceRepaints() to handle actual
   * drawing on the screen.
   */
  public final void run() {

    final long AnimTime = 20;
    final Thread currentThread = Thread.currentThread();
  
    try {
      blinkTimer = 0;
      blinkOn = true;
      keyFree[FIRE] = false;
      state = TITLE_SCREEN;
      playSound(winSound);  
      // The loop exits when stopGame() clears or replaces thread, or when the EXIT menu command
      // sets midlet.ready; either way destroyApp runs afterwards unless the wait was interrupted.
      while ((currentThread == thread) && (currentThread != null) && (!midlet.ready)) {
        long currentTime = System.currentTimeMillis();
        elapsed = currentTime - lastTime;
        // A zero elapsed time skips the whole frame, so input, drawing and timers only advance
        // when the clock has moved.
        if (elapsed != 0) {

          lastTime = currentTime;

          if (state == TITLE_SCREEN) {

            if (keyFree[FIRE]) {
              keyFree[FIRE] = false;
              display.setCurrent(nameForm);
            }
 
          } else if (state == HIGHSCORES) {

            if (keyFree[FIRE]) {
              keyFree[FIRE] = false;
              returnToMenu();
            }

          } else if (state == KEYS_SCREEN) {

            if (keyFree[FIRE]) {
              keyFree[FIRE] = false;
              returnToMenu();
            }

          } else if (state == CREDITS) {

            if (keyFree[FIRE]) {
              keyFree[FIRE] = false;
              if (newHighScore) {
                if (highScores.findIndex() != -1) {
                  state = HIGHSCORES;
                } else {
                  returnToMenu();
                }
              } else {
                returnToMenu();
              }
            }

          } else if (state == MENU_SCREEN) {

            menu.handleInput(this);

          } else {

            // MENU is read from keyDown, not keyFree, so holding the star key keeps re-entering
            // the menu each frame; savedState records the state to restore when RESUME is chosen.
            if (keyDown[MENU]) {              
              savedState = state;
              returnToMenu();
            }

            // pauseKeyHeld makes the pause toggle edge-triggered: one press flips paused once,
            // however many frames the key stays down.
            if (keyDown[PAUSE]) {
              if (!pauseKeyHeld) {
                pauseKeyHeld = true;
                paused = !paused;
                if (paused) {
                  blinkTimer = 0;
                  blinkOn = true;
                }
              }
            } else {
              pauseKeyHeld = false;
            }

            if ((state == PLAY) && (!paused)) {
              if ((keyDown[MOVE_LEFT])) {
                if (!actionHeld[0]) {
                  actionHeld[0] = true;
                }
              } else {
                actionHeld[0] = false;
              }
              if ((keyDown[MOVE_RIGHT])) {
                if (!actionHeld[1]) {
                  actionHeld[1] = true;
                }
              } else {
                actionHeld[1] = false;
              }
              if ((keyDown[MOVE_UP])) {
                if (!actionHeld[2]) {
                  actionHeld[2] = true;
                }
              } else {
                actionHeld[2] = false;
              }
              if ((keyDown[MOVE_DOWN])) {
                if (!actionHeld[3]) {
                  actionHeld[3] = true;
                }
              } else {
                actionHeld[3] = false;
              }
              // actionHeld[4] turns a held FIRE key into a single shot; another shot needs a
              // release and a new press.
              if ((keyDown[FIRE])) {
                if (!actionHeld[4]) {
                  // While the warning sprite is showing, FIRE neither shoots, spends ammo nor
                  // plays a sound, but actionHeld[4] is still set below, so the press is consumed.
                  if (!warningSprite.isVisible()) {
                    playersSprite.trigger();
                    if (ammo > 0) {
                      ammo--;
                    }
                    if (doorsSprite.isPastFirstFrame() && targetsSprite.isVisible()) {

                      // Points depend on the target frame: the final frame scores 2, a middle
                      // frame 1, any other frame 0.
                      kills += targetsSprite.isFinalFrame() ? 2 : targetsSprite.isMiddleFrame() ? 1 : 0;
                      // A hit on the start frame counts as a dead friend instead of a zombie;
                      // deadFriends is capped at 3, and the warning only restarts while the count
                      // is below 3.
                      if (targetsSprite.isStartFrame()) {
                        deadFriends++;
                        if (deadFriends >= 3) {
                          deadFriends = 3;
                        } else {
                          warningSprite.reset();
                        }                                                     
                      } else {
                        if (zombiesRemaining > 0) {
                          zombiesRemaining--;
                        }
                      }
                      targetsSprite.setVisible(false);
                    }
                    playSound(shootSound);
                  }
                  actionHeld[4] = true;
                }
              } else {
                actionHeld[4] = false;
              }
            }
          }

          // draw current frame
					repaint(0, 0, getWidth(), getHeight());
					serviceRepaints();

          // delay game loop if needed for next frame 
					if (elapsed < AnimTime) {
            synchronized (this) {
              wait (AnimTime - elapsed);
            }
          } else {
            if (thread != null) {
              Thread.yield();
            }
          }
        }
      }

      if (midlet != null) {
        midlet.destroyApp(true);
      }
      
    } catch(InterruptedException e) {
    } 
  }

  //
  //
  //   D R A W    B A C K    B U F F E R
  //
  //

  /** Draw the backbuffer bitmap to the display */
  private void drawBackBuffer(Graphics g)
  {
    if (backBuffer == null) {
      g.setColor(0x000000);
      g.fillRect(0, 0, getWidth(), getHeight());
    } else {
      g.drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
    }
  }

  //
  //
  //   P A I N T
  //
  //

  /** 
   * Draw the current frame to be displayed based on
   * the current game state. 
   */
  public final void paint(Graphics g) {
  
    switch (state) {
    case LOGO: 
      drawBackBuffer(g);
      drawCenteredText(g, Texts.getText(7), font);
    break;
    case TITLE_SCREEN:
      drawBackBuffer(g);
      g.drawImage(titleImage, (getWidth() - titleImage.getWidth()) / 2, (getHeight() - titleImage.getHeight()) / 2, Graphics.TOP|Graphics.LEFT);
      if (blinkOn) {
        drawCenteredText(g, Texts.getText(13), font, getWidth() / 2, 280 + offsetY);
      }
      // The blink timer is advanced inside paint, so blinking speed follows the elapsed time of
      // painted frames; 500 ms gives one flip per half second.
      blinkTimer += elapsed;
      if (blinkTimer > 500) {
        blinkOn = !blinkOn;
        blinkTimer = 0;
      }
      break;
    case CREDITS:
      drawBackBuffer(g);
      drawMenuBackground(g);
      drawCredits(g);
      drawBorders(g);
      break;
    case HIGHSCORES:
      drawBackBuffer(g);
      drawMenuBackground(g);
      highScores.draw(g);
      break;
    case MENU_SCREEN:
      drawBackBuffer(g);
      drawMenuBackground(g);
      menu.paint(g);
      break;
    case READY:
      drawBackBuffer(g);
      drawMenuBackground(g);
      drawCenteredText(g, Texts.getText(9) + " " + level, boldFont);
      // The READY to PLAY switch happens in paint after 3000 ms of accumulated elapsed time, so
      // state changes here depend on repaints actually being serviced.
      readyTimer += elapsed;
      if (readyTimer > 3000) {
        readyTimer = 0;
        state = PLAY;
      }
      break;
    case PLAY:
      drawGame(g);
      break;
    case GAME_OVER:
      drawGame(g);
      if (!paused) {
        drawCenteredText(g, Texts.getText(10), titleFont);
        // Game over lasts 3000 ms, then goes to the high score screen only when
        // highScores.findIndex() is not -1, otherwise back to the menu.
        gameOverTimer += elapsed;
        if (gameOverTimer > 3000) {
          gameOverTimer = 0;
          if (highScores.findIndex() != -1) {
            keyFree[FIRE] = false;
            state = HIGHSCORES;
          } else {
            returnToMenu();
          }
        }
      }
      break;
    case LEVEL_COMPLETE:
      drawGame(g);
      if (!paused) {
        // Level 20 is the last row of levelTable; finishing it shows the credits instead of
        // calling startLevel(21), which would index past the table.
        if (level == 20) {
          drawCenteredText(g, Texts.getText(11), titleFont);
        } else {
          drawCenteredText(g, Texts.getText(12), titleFont);
        }
        levelEndTimer += elapsed;
        if (levelEndTimer > 3000) {
          levelEndTimer = 0;
          if (level == 20) {          
            levelJustStarted = false;
            showCredits();
          } else {
            startLevel(level + 1);
          }
        }
      }
      break;
    case KEYS_SCREEN:
      drawBackBuffer(g);
      drawMenuBackground(g);
      drawKeys(g);
      break;
    }
  }

  //
  //
  //   S H A D O W    T E X T
  //
  //

  /** Draw text in gray and white */
  private static void drawShadowText(Graphics g, String text, Font font, int x, int y) {

    g.setFont(font);
    g.setColor(SHADOW_RGB, SHADOW_RGB, SHADOW_RGB);
    g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
    g.setColor(COLOR_RGB, COLOR_RGB, COLOR_RGB);
    g.drawString(text, x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
  }

  //
  //
  //   R I G H T    A L I G N E D    T E X T
  //
  //

  /** Draw text right aligned in gray and white */
  private static void drawRightAlignedText(Graphics g, String text, Font font, int right, int y) {
    drawShadowText(g, text, font, (right - font.stringWidth(text)), y);
  }

  //
  //
  //  C E N T E R E D    T E X T
  //
  //

  /**
   * Center the passed in text both horizontally and vertically
   * and draw it to the Graphics object in gray and white
   * @param g the application's current Graphics object
   * @param text the text to be displayed
   * @param font the font to use when drawing the text
   */
  private void drawCenteredText(Graphics g, String text, Font font) {

    int x = (getWidth() - font.stringWidth(text)) / 2;
    int y = (getHeight() - font.getHeight()) / 2;

    g.setFont(font);
    g.setColor(SHADOW_RGB, SHADOW_RGB, SHADOW_RGB); // create a shadow effect by drawing gray text first...
    g.drawString(text, x, y, Graphics.TOP|Graphics.LEFT);
    g.setColor(COLOR_RGB, COLOR_RGB, COLOR_RGB); // then drawing white text a pixel ahead
    g.drawString(text, x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
  }
  
  //
  //
  //   C E N T E R   T E X T
  //
  //

  /**
   * Center the passed in text on the given point
   * and draw it to the Graphics object in gray and white
   * @param g the application's current Graphics object
   * @param text the text to be displayed
   * @param font the font to use when drawing the text
   * @param x the horizontal center of the text
   * @param y the vertical center of the text
   */
  private void drawCenteredText(Graphics g, String text, Font font, int x, int y) {

    int _x = x - (font.stringWidth(text) / 2);
    int _y = y - (font.getHeight() / 2);

    g.setFont(font);
    g.setColor(SHADOW_RGB, SHADOW_RGB, SHADOW_RGB); 
    g.drawString(text, _x, _y, Graphics.TOP|Graphics.LEFT);
    g.setColor(COLOR_RGB, COLOR_RGB, COLOR_RGB);
    g.drawString(text, _x + 1, _y + 1, Graphics.TOP|Graphics.LEFT);
  }

  //
  //
  //   D R A W    C R E D I T S
  //
  //

  /** 
   * Draw a scrolling credits screen.
   */
  private void drawCredits(Graphics g) {

    String[] lines = {
      "-= ZOMBIE KILLER =-",
      "ВЕРСИЯ 2.0",
      "",
      "СДЕЛАНО:",
      " SAMPLE STUDIO",
      "",
      "ИНФО:",
      "WWW.GAMES.EXAMPLE",
      "",
      "ЕЩЕ ИГРЫ:",
      "WWW.GAMES.EXAMPLE"


    };

    int gap = 3;
    // Total block height of the credits, e.g. 11 lines with a 12 px font and 3 px gaps: 11*12 +
    // 10*3 = 162 px; the text wraps to the bottom once it has scrolled fully above the top.
    int h = (font.getHeight() * lines.length) + (gap * (lines.length - 1));
    int y = creditsY;
    g.setFont(font);
    for (int i = 0; i < lines.length; i++) {
      int x = (getWidth() - font.stringWidth(lines[i])) / 2;
      g.setColor(SHADOW_RGB, SHADOW_RGB, SHADOW_RGB);
      g.drawString(lines[i], x, y, Graphics.TOP|Graphics.LEFT);
      g.setColor(COLOR_RGB_WHITE, COLOR_RGB_WHITE, COLOR_RGB_WHITE);
      g.drawString(lines[i], x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
      y += font.getHeight() + gap;
    }
    // Credits scroll one pixel per painted frame, so scroll speed depends on the frame rate.
    creditsY--;
    if (creditsY <= -h) {
      creditsY = getHeight();
    }
  }

  //
  //
  //   D R A W    K E Y S
  //
  //

  /** 
   * Draw the key help screen: the number keys along with
   * their corresponding commands.
   */
  private void drawKeys(Graphics g) {

    String title = Texts.getText(14); 

    String key1 = Texts.getText(15);
    String key2 = "2";
    String key3 = "8";
    String key4 = "4";
    String key5 = "6";
    String key6 = "5";
    String key7 = "*";
    String key8 = "#";
    String[] keys = { key1, key2, key3, key4, key5, key6, key7, key8 };

    String cmd1 = Texts.getText(27);
    String cmd2 = Texts.getText(17);
    String cmd3 = Texts.getText(18);
    String cmd4 = Texts.getText(19);
    String cmd5 = Texts.getText(20);
    String cmd6 = Texts.getText(21);
    String cmd7 = Texts.getText(22);
    String cmd8 = Texts.getText(23);
    String[] commands = { cmd1, cmd2, cmd3, cmd4, cmd5, cmd6, cmd7, cmd8 };
    
    int h = font.getHeight();
    int gap = 1;
    int hg = h + gap;
    // Vertical start assumes 11 font-heights plus 10 gap pixels: a title, a blank line, and 8 key
    // rows plus spacing.
    int startY = (getHeight() - ((h * 11) + 10)) / 2;

    g.setFont(font);
    int titleX = (getWidth() - font.stringWidth(title)) / 2;
    g.setColor(128, 128, 128);
    g.drawString(title, titleX, startY, Graphics.TOP|Graphics.LEFT);
    g.setColor(COLOR_RGB_WHITE, COLOR_RGB_WHITE, COLOR_RGB_WHITE);
    g.drawString(title, titleX + 1, startY + 1, Graphics.TOP|Graphics.LEFT);

    int y = startY + h + h + gap;
    // the column width is measured from the first key and the sixth command
    String line = key1 + "   " + cmd6;
    int x = (getWidth() - font.stringWidth(line)) / 2;
    int col2 = x + font.stringWidth(key1 + "   ");
    for (int i = 0; i < keys.length; i++) {
      g.setColor(128, 128, 128);
      g.drawString(keys[i], x, y, Graphics.TOP|Graphics.LEFT);
      g.setColor(COLOR_RGB_WHITE, COLOR_RGB_WHITE, COLOR_RGB_WHITE);
      g.drawString(keys[i], x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
      g.setColor(128, 128, 128);
      g.drawString(commands[i], col2, y, Graphics.TOP|Graphics.LEFT);
      g.setColor(COLOR_RGB_WHITE, COLOR_RGB_WHITE, COLOR_RGB_WHITE);
      g.drawString(commands[i], col2 + 1, y + 1, Graphics.TOP|Graphics.LEFT);
      y += hg;
    }
  }
 
  //
  //
  //   S T A R T    L E V E L
  //
  //

  /** 
   * Read the level table and set up the zombie count, ammo,
   * door direction and door delay accordingly.
   * Put the game into the ready state.
   * @param newLevel the desired level
   */
  private void startLevel(int newLevel) {

    level = newLevel;
    paused = false;
    levelJustStarted = true;
    // Kills carry over between levels and are only reset when starting from level 1.
    if (level == 1) {
      kills = 0;
    }
    newHighScore = false;
    readyTimer = 0;
    spawnPending = false;
    spawnTimer = 0;
    doorsSprite.reset();
    targetsSprite.reset();
    playersSprite.reset();
    // levelTable rows hold zombie count, ammo, door direction and per-zombie pause in ms; newLevel
    // must be 1..20 since it indexes row newLevel - 1.
    zombiesRemaining = levelTable[level - 1][0];
    ammo = levelTable[level - 1][1];
    doorsSprite.setDirection(levelTable[level - 1][2]);
    // Door pause is zombies times the per-zombie value, capped at 3000 ms; e.g. level 1 gives 3 *
    // 105 = 315 ms, level 10 gives 12 * 60 = 720 ms.
    int pause = zombiesRemaining * levelTable[level - 1][3];
    if (pause > 3000) {
      pause = 3000;
    }
    doorsSprite.setPauseDuration(pause);
    deadFriends = 0;
    state = READY;
  }

  //
  //
  //   R A N D O M    I N T
  //
  //

  /**
   * Generate a random number between 0 and range - 1
   * @param range the range desired
   * @returns a random number between 0 and range - 1
   */
  private int randomInt(int range) {

    // Result is in 0..range-1 for range > 0; Math.abs(Integer.MIN_VALUE) stays negative, so that
    // one input gives a negative remainder.
    return Math.abs(random.nextInt()) % range;
  }

  //
  //
  //   S H O W    C R E D I T S
  //
  //

  /** 
   * Show the credits overlay by setting its starting
   * y position to be just below the display and setting 
   * the current state to CREDITS.
   */
  private void showCredits() {

    creditsY = getHeight();
    keyFree[FIRE] = false;
    state = CREDITS;
  }

  //
  //
  //   D R A W    B O R D E R S
  //
  //

  /** 
   * If the application is being run on a large screen,
   * display four borders of solid black to hide drawing
   * outside the play area.
   */
  private void drawBorders(Graphics g) {
  
    // The borders are only needed when the screen exceeds the 240x320 play area that offsetX and
    // offsetY center.
    if ((getWidth() > 240) || (getHeight() > 320)) {
      int right = offsetX + 240;
      int bottom = offsetY + 320;
      g.setColor(0x000000);
      g.fillRect(0,        0,         offsetX,   getHeight());
      g.fillRect(right,    0,         getWidth(), getHeight());
      // fillRect takes a width and height, so passing right and getHeight() overdraws past the
      // area; black over black leaves the result unchanged.
      g.fillRect(offsetX,  0,         right,      offsetY);
      g.fillRect(offsetX,  bottom,    right,      getHeight());
    }
  }

  //
  //
  //   D R A W    G A M E
  //
  //

  /** 
   * Logic for animation of sprites and spawning of zombies 
   * Draw the game screen including sprites and borders
   * to handle a resolution of 240 x 320 pixels.
   */
  private synchronized void drawGame(Graphics g)
  {
    // Game rules run inside paint: level completion waits for the doors to return to their first
    // frame, and game over triggers on empty ammo or three dead friends while zombies remain.
    if ((state == PLAY) && (!paused)) {
      if (zombiesRemaining <= 0) {
        if (doorsSprite.isAtFirstFrame()) {
          if (level == 20) {
            newHighScore = true;
            highScores.addScore(kills);
            highScores.save();
            
            playSound(winSound);  

          }
          levelEndTimer = 0;
          // lastTime is reset so the next frame's elapsed does not include the time spent saving
          // scores.
          lastTime = System.currentTimeMillis();
          state = LEVEL_COMPLETE;            
        }
      } else {
        if ((ammo <= 0) || (deadFriends >= 3)) {
          levelJustStarted = false;
          highScores.addScore(kills);
          highScores.save();
          gameOverTimer = 0;
          lastTime = System.currentTimeMillis();
          state = GAME_OVER;            
          playSound(gameOverSound);
        }
      }
      // While the warning is visible the doors and targets freeze, but the player sprite keeps
      // animating.
      if (!warningSprite.isVisible()) {
        targetsSprite.update(elapsed);
        doorsSprite.update(elapsed);
      }
      playersSprite.update(elapsed);
      // A new target column is picked only once per door cycle: spawnPending stays set until the
      // doors move past their first frame.
      if (doorsSprite.isPastFirstFrame()) {
        spawnPending = false;
      } else {    
        if (!spawnPending) {
          spawnPending = true;
          int x = randomInt(targetsSprite.getColumnCount());
          targetsSprite.setColumn(x);
          targetsSprite.setVisible(true);
          if (zombiesRemaining > 0) {
            // The door pause shrinks as zombies are killed, using the same per-zombie value and
            // 3000 ms cap as startLevel.
            int pause = zombiesRemaining * levelTable[level - 1][3];
            if (pause > 3000) {
              pause = 3000;
            }
            doorsSprite.setPauseDuration(pause);
          }
        }
        if (!warningSprite.isVisible()) {
          spawnTimer += elapsed;
          // Ambient sound plays at most every 3000 ms and only when the player sprite is idle;
          // randomInt(5) gives each scream a 1 in 5 chance and the zombie sound 3 in 5.
          if ((spawnTimer >= 3000) && (!playersSprite.isActive())) {
            spawnTimer = 0;
            int sound = randomInt(5);
            if (sound == 0) {
              playSound(scream01Sound);  
            } else if (sound == 1) {
              playSound(scream02Sound);  
            } else {
              playSound(zombieSound);  
            }
          }
        }
      }
    }

    targetsSprite.paint(g);

    // When no target is visible the 240x320 play area is cleared to black before the doors are
    // painted over it.
    if (!targetsSprite.isVisible()) {

      int w = 240;
      int h = 320;

      g.setColor(0x000000);
      g.fillRect(offsetX, offsetY, w, h);
    }

    doorsSprite.paint(g);

    playersSprite.paint(g);

    g.drawImage(scoreIcon, offsetX + 2, offsetY + 2, Graphics.TOP|Graphics.LEFT);
    drawShadowText(g, "" + kills + "/" + highScores.getTopScore(), font, offsetX + 22, offsetY + 2);


    g.drawImage(zombieIcon, offsetX + 240 - 48, offsetY + 2, Graphics.TOP|Graphics.LEFT);
    drawRightAlignedText(g, "" + zombiesRemaining, font, offsetX + 240 - 4, offsetY + 2);


    g.drawImage(deadFriendIcon, offsetX + 2, offsetY + 320 - 22, Graphics.TOP|Graphics.LEFT);
    drawShadowText(g, "" + deadFriends, font, offsetX + 22, offsetY + 320 - 20);


    g.drawImage(bulletsIcon, offsetX + 240 - 54, offsetY + 320 - 22, Graphics.TOP|Graphics.LEFT);
    drawRightAlignedText(g, "" + ammo, font, offsetX + 240 - 4, offsetY + 320 - 20);

    if ((state == PLAY) && (!paused)) {
     warningSprite.update(elapsed);
    }
    warningSprite.paint(g);

    if (paused) {
      if (blinkOn) {
        drawCenteredText(g, Texts.getText(24), boldFont);
      }
      blinkTimer += elapsed;
      if (blinkTimer > 500) {
        blinkOn = !blinkOn;
        blinkTimer = 0;
      }
    }

    drawBorders(g);
  }

  //
  //
  //   R E T U R N    T O    M E N U
  //
  //

  /** 
   * Reset the menu selection and display the menu screen.
   */
  public final void returnToMenu() {
    // The menu's zeroBased flag follows levelJustStarted, which is cleared on game over and after
    // the final level.
    menu.zeroBased = levelJustStarted;
    menu.resetSelection();
    keyFree[FIRE] = false;
    state = MENU_SCREEN;
  }

  //
  //
  //   M E N U    S E L E C T
  //
  //

  /**
   * Respond to a menu selection.
   * @param item the currently selected menu item
   */
  public final void onMenuSelect(int item) {

    switch (item) {
    case MENU_PLAY_NOW_COMMAND:
      startLevel(1);
      break;
    case RESUME_COMMAND:
      state = savedState;
      break;
    case SOUND_COMMAND:
      soundOn = !soundOn;
      if (soundOn) {
        // menuItems is the array handed to Menu in startGame, so changing entry 2 updates the
        // sound label the menu shows.
        menuItems[2] = Texts.getText(29);
      } else {
        menuItems[2] = Texts.getText(30);
      }
      break;
    case HIGH_SCORES_COMMAND:
      state = HIGHSCORES;
      break;
    case LEVEL_HELP_COMMAND:
      Dialogs.showAlert(display);
      break;
    case KEYS_COMMAND:
      state = KEYS_SCREEN;
      break;
    case CREDITS_COMMAND:
      showCredits();
      break;
    case EXIT_COMMAND:
      midlet.ready = true;
      break;
    }
  }

  //
  //
  //   C O M M A N D    A C T I O N
  //
  //

  /**
   * Handle a CommandListener command action.
   * @param command the command to be executed
   * @param displayable a reference to the currently displayed Displayable object
   */
  public final void commandAction(Command command, Displayable displayable) {
  }

  //
  //
  //   K E Y    P R E S S E D
  //
  //

  /** 
   * When a key is pressed, record that its action is
   * being performed.
   */
  public final void keyPressed(int keyCode) {

    int gameAction = getGameAction(keyCode);
    switch (gameAction) {
    case Canvas.UP: 
      keyDown[MOVE_UP] = true;
      keyFree[MOVE_UP] = false;
      break;
    case Canvas.LEFT: 
      keyDown[MOVE_LEFT] = true;
      keyFree[MOVE_LEFT] = false;
      break;
    case Canvas.RIGHT: 
      keyDown[MOVE_RIGHT] = true;
      keyFree[MOVE_RIGHT] = false;
      break;
    case Canvas.DOWN: 
      keyDown[MOVE_DOWN] = true;
      keyFree[MOVE_DOWN] = false;
      break;
    case Canvas.FIRE: 
      keyDown[FIRE] = true;
      keyFree[FIRE] = false;
      break;
    // Game action 0 means the key has no mapping, so number keys are checked directly as a
    // fallback for the same actions.
    case 0:
      switch (keyCode)     
      { 
        case KEY_NUM2: 
          keyDown[MOVE_UP] = true;
          keyFree[MOVE_UP] = false;
          break;        
        case KEY_NUM4:
          keyDown[MOVE_LEFT] = true;
          keyFree[MOVE_LEFT] = false;
          break;
        case KEY_NUM5:
          keyDown[FIRE] = true;
          keyFree[FIRE] = false;
          break;
        case KEY_NUM6:
          keyDown[MOVE_RIGHT] = true;
          keyFree[MOVE_RIGHT] = false;
          break; 
        case KEY_NUM8: 
          keyDown[MOVE_DOWN] = true;
          keyFree[MOVE_DOWN] = false;
          break;
      }
      break;
    }
    // Star and pound are checked after the game-action switch, so they register whatever game
    // action the device maps them to.
    if (keyCode == MENU_KEY) {
      keyDown[MENU] = true;
      keyFree[MENU] = false;
    } else if (keyCode == PAUSE_KEY) {
      keyDown[PAUSE] = true;
      keyFree[PAUSE] = false;
    }
  }

  //
  //
  //   K E Y    R E L E A S E D
  //
  //

  /** 
   * When a key is released, record that its action is no longer
   * being performed.
   */
  public final void keyReleased(int keyCode) { 

    int gameAction = getGameAction(keyCode);
    switch (gameAction) {
    case Canvas.UP: 
      keyDown[MOVE_UP] = false;
      keyFree[MOVE_UP] = true;
      break;
    case Canvas.LEFT: 
      keyDown[MOVE_LEFT] = false;
      keyFree[MOVE_LEFT] = true;
      break;
    case Canvas.RIGHT: 
      keyDown[MOVE_RIGHT] = false;
      keyFree[MOVE_RIGHT] = true;
      break;
    case Canvas.DOWN: 
      keyDown[MOVE_DOWN] = false;
      keyFree[MOVE_DOWN] = true;
      break;
    case Canvas.FIRE: 
      keyDown[FIRE] = false;
      keyFree[FIRE] = true;
      break;
    case 0:
      switch (keyCode)     
      { 
        case KEY_NUM2: 
          keyDown[MOVE_UP] = false;
          keyFree[MOVE_UP] = true;
          break;
        case KEY_NUM4:
          keyDown[MOVE_LEFT] = false;
          keyFree[MOVE_LEFT] = true;
          break;
        case KEY_NUM5:
          keyDown[FIRE] = false;
          keyFree[FIRE] = true;
          break;
        case KEY_NUM6:
          keyDown[MOVE_RIGHT] = false;
          keyFree[MOVE_RIGHT] = true;
          break;
        case KEY_NUM8: 
          keyDown[MOVE_DOWN] = false;
          keyFree[MOVE_DOWN] = true;
          break;
      }
      break;
    }
    if (keyCode == MENU_KEY) {
      keyDown[MENU] = false;
      keyFree[MENU] = true;
    } else if (keyCode == PAUSE_KEY) {
      keyDown[PAUSE] = false;
      keyFree[PAUSE] = true;
    }
  }

  //
  //
  //   D R A W    M E N U    B A C K G R O U N D
  //
  //

  private void drawMenuBackground(Graphics g) {

    g.drawImage(menuBackground, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
  }

  //
  //
  //   L O A D    P L A Y E R
  //
  //

  /** 
   * The sound loading routine.  Load a .wav file from the
   * jar and prepare it for playback.
   * @param filename the .wav file to be loaded
   * @param type the content type of the file
   */
  private Player loadPlayer(String filename, String type) {

    Player player = null;
    try {
      // A missing resource or unsupported media leaves the player null; playSound skips null
      // players, so absent sounds are silent.
      InputStream is = this.getClass().getResourceAsStream(filename);
      player = Manager.createPlayer(is, type);
      player.prefetch();
    } catch (IOException e) {
    } catch (MediaException e) {
    }
    return player;
  }

  //
  //
  //   P L A Y    S O U N D
  //
  //

  /** 
   * The actual sound playback routine.  Set a particular sound
   * to the beginning and start playing it.
   * @param player the sound to be played back
   */
  private void playSound(Player player) {

    if (!soundOn) {
      return;
    }
    if (player != null) { 
      try {
        // Stop and rewind before start so a sound already playing restarts from the beginning.
        player.stop();
        player.setMediaTime(0);
        player.start();
      } catch (MediaException e) {
      }
    }
  }
}
