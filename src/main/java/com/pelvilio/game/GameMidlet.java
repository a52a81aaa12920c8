/*
 * Runs the game's MIDlet life cycle. It picks UI labels and a language code from the device
 * locale, builds the soft-key commands, and moves between the splash, menu, options, help, about,
 * high-score, quit-confirmation and game screens. m_midletMode records the current screen, and
 * startApp, pauseApp and commandAction branch on it to decide what to show after an interruption
 * or a key press. The game screen is created on the first new game and reused after that.
 * gGameMidlet and m_music are static so other classes can reach the running instance and its
 * music.
 */
package com.pelvilio.game;

import com.pelvilio.HiScoreDisplay;
import com.pelvilio.IGameMidlet;
import com.pelvilio.MainMenuScreen;
import com.pelvilio.OptionScreen;
import com.pelvilio.QuitConfirmationScreen;
import com.pelvilio.SplashCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet implements CommandListener, IGameMidlet, Runnable {

    public static final int LANGUAGE_SET = 3;
    // javame platform modes
    private static final byte MIDLET_MODE_INTRO_SPLASH = 0;
    private static final byte MIDLET_MODE_PREGAME_SPLASH = 1;
    private static final byte MIDLET_MODE_MAIN_MENU = 2;
    private static final byte MIDLET_MODE_INSTRUCTIONS = 3;
    public static final byte MIDLET_MODE_HISCORES = 4;
    private static final byte MIDLET_MODE_GAME_PLAYING = 5;
    private static final byte MIDLET_MODE_OPTIONS = 6;
    private static final byte MIDLET_MODE_ABOUT = 7;
    private static final byte MIDLET_MODE_QUIT_CONFIRMATION = 8;
    public static final byte MIDLET_MODE_GAMEOVER = 9;
    public static final byte MIDLET_MODE_ENTER_NAME = 10;
    public static final byte MIDLET_MODE_NAME_DISPLAY = 11;
    public static final byte MIDLET_MODE_SET_HS_ENTRY = 12;
    public static final byte MIDLET_MODE_SAVE_DISPLAY = 13;
    /**
     * Set when the splash was interrupted; startApp then restarts from run.
     */
    public static final byte MIDLET_MODE_INTERUPTED = 14;
    /**
     * Set when the game-over screen was interrupted; startApp only puts the mode back to
     * game-over.
     */
    public static final byte MIDLET_MODE_INTERUPTED_FINISH = 15;
    /**
     * 0 is English, 7 Spanish, 8 French, 9 German and 10 Italian. It is set in the constructor and
     * read by EffectSprite to localize its captions.
     */
    public static int curLang=0;
    public static String DONE_LABEL;
    public static String NEXT_LABEL;
    public static String QUIT_LABEL;
    public static String PAUSE_LABEL;
    public static String RESUME_LABEL;
    public static String SELECT_LABEL;
    public static String EXIT_LABEL;
    public static String BACK_LABEL;
    public static String YES_LABEL;
    public static String NO_LABEL;
    // command priorities
    private static final int LOWESTPRIORITY = 12;
    private static final int HIGHESTPRIORITY = 1;
    /**
     * Guards the one-time creation of the game screen in handleMainMenuSelection.
     */
    private boolean  bGameInitd = false;
    // data members
    private static final String INSTRUCTIONS_FILENAME = "/help.png";
    private static final String ABOUT_FILENAME = "/kickChampion2.png";
    public Display m_display;
    public static GameScreen m_pGameScreen;
    // commands
    public Command m_cmdNext;
    public Command m_cmdBack;
    private Command m_cmdQuit;
    private Command m_cmdPause;
    private Command m_cmdResume;
    private Command m_cmdExit;
    public Command m_cmdBlank;
    public static String STR_LOCALE;
    /**
     * Holds the current screen or phase, which drives the switches in startApp, pauseApp and
     * commandAction.
     */
    public byte m_midletMode;
    public byte selection=0;
    private boolean m_bAppStarted;
    /**
     * Set when the player chose Pause. pauseApp then leaves the game alone, and dontQuitGame
     * returns to the paused game instead of restarting it.
     */
    public static boolean m_bUserPaused;
    /**
     * Set when the system paused a running game; startApp clears it and restarts play.
     */
    public static boolean m_bForcePaused;
    private MainMenuScreen m_mainMenuScreen;
    private OptionScreen m_optionScreen;
    public HiScoreDisplay gHiscoreDisplay;
    private Image gImgBG;
    public static MusicScreen m_music;
    public static GameMidlet gGameMidlet;

    public GameMidlet() {
        gGameMidlet = this;
        m_display = Display.getDisplay(this);
        try {
            STR_LOCALE = System.getProperty("microedition.locale");
            // A phone that reports no locale gets English.
            if (STR_LOCALE == null) {
                STR_LOCALE = "en";
            }
            // -1 marks "no match yet". Matching is by prefix, so fr-CA and fr-FR both give French,
            // and a locale that starts with none of the four prefixes falls to English below.
            curLang=-1;
            if (STR_LOCALE.startsWith("es")) {
                
                curLang = 7;
                DONE_LABEL="ACEPT";
                NEXT_LABEL="SIG";
                QUIT_LABEL="SALIR";
                PAUSE_LABEL="PAUSA";
                RESUME_LABEL="CONT";
                SELECT_LABEL="SELEC";
                EXIT_LABEL="SALIR";
                BACK_LABEL="ATRAS";
                YES_LABEL="SÍ";
                NO_LABEL="NO";
            } else if (STR_LOCALE.startsWith("fr")) {
                curLang = 8;
                DONE_LABEL="OK";
                NEXT_LABEL="SUIV.";
                QUIT_LABEL="QUIT.";
                PAUSE_LABEL="PAUSE";
                RESUME_LABEL="REPR.";
                SELECT_LABEL="SELEC";
                EXIT_LABEL="QUIT.";
                BACK_LABEL="PRÉC.";
                YES_LABEL="OUI";
                NO_LABEL="NON";
            } else if (STR_LOCALE.startsWith("de")) {
                curLang = 9;
                DONE_LABEL="OK";
                NEXT_LABEL="WEIT.";
                QUIT_LABEL="VERL.";
                PAUSE_LABEL="PAUSE";
                RESUME_LABEL="WEIT.";
                SELECT_LABEL="AUSW.";
                EXIT_LABEL="ENDE";
                BACK_LABEL="ZUR.";
                YES_LABEL="JA";
                NO_LABEL="NEIN";
            } else if (STR_LOCALE.startsWith("it")) {
                curLang = 10;
                DONE_LABEL = "FINE";
                NEXT_LABEL = "SUCC";
                QUIT_LABEL = "CHIUDI";
                PAUSE_LABEL = "PAUSA";
                RESUME_LABEL = "RITORNA";
                SELECT_LABEL = "SCEGLI";
                EXIT_LABEL = "ESCI";
                BACK_LABEL = "DIETRO";
                YES_LABEL = "SI";
                NO_LABEL = "NO";
            }

            if(curLang==-1)
            {
                curLang = 0;
                DONE_LABEL="DONE";
                NEXT_LABEL="NEXT";
                QUIT_LABEL="QUIT";
                PAUSE_LABEL="PAUSE";
                RESUME_LABEL="RESUME";
                SELECT_LABEL="SELECT";
                EXIT_LABEL="EXIT";
                BACK_LABEL="BACK";
                YES_LABEL="YES";
                NO_LABEL="NO";
            }
        } catch (Exception e) {
            // A failure here leaves curLang and the labels as far as they got, but the music
            // player below is still created.
            System.err.println(e);
        }
        // instantiate
        m_music = new MusicScreen();
    }// end constructor

    /**
     * Called only from startApp, and runs on the calling thread rather than a new one. Commands
     * are built here, after the constructor has chosen the label strings.
     */
    public void run() {
        // setup commands
        createCommands();

        // Start by displaying splash screen
        m_midletMode = MIDLET_MODE_INTRO_SPLASH;
        // The mode is set before the splash appears so that pauseApp can recognise an interrupted
        // splash.
        SplashCanvas splashCan = new SplashCanvas(this);
        m_display.setCurrent(splashCan);
        System.gc();
    }// end run

    public void displayMainMenuScreen() {
        if (m_display == null) {
            return;
        }
        // create menu strings
        if (m_mainMenuScreen == null) {
            m_mainMenuScreen = new MainMenuScreen(this, "/mainmenu.png", "/ball0.png", 0xffffff, 0,13,2);
        }

        // begin managing commands for user
        m_midletMode = MIDLET_MODE_MAIN_MENU;
        m_mainMenuScreen.setSelectionIndex((byte)0);
        // display menu
        m_display.setCurrent(m_mainMenuScreen);
    }// end displayMainMenuScreen

    public void displayOptionScreen() {
        if (m_display == null) {
            return;
        }
        // create menu strings
        if (m_optionScreen == null) {
            m_optionScreen = new OptionScreen(this, "/mainmenu.png", "/ball0.png", 0xff9999, 0,13,2);
        }
        // begin managing commands for user
        m_midletMode = MIDLET_MODE_OPTIONS;
        // display menu
        m_display.setCurrent(m_optionScreen);
    }// end displayOptionScreen

    protected void displayQuitConfirmationScreen() {
        m_midletMode = MIDLET_MODE_QUIT_CONFIRMATION;
        m_display.setCurrent(new QuitConfirmationScreen(this));
    }// end displayQuitConfirmationScreen

    // start the app again after stopping or making a call
    public void startApp() {
        // first launch
        if (!m_bAppStarted) {
            // The first call after construction builds the commands and shows the splash; later
            // calls resume from m_midletMode.
            m_bAppStarted = true;
            run();
            return;
        }
        // handle sound
        if(m_midletMode!=MIDLET_MODE_GAME_PLAYING){            
                 // Menu music resumes on any screen except the game; startGame stops it again.
                 m_music.restartSound();
        }
        // restart app based on menu mode
        switch (m_midletMode) {
            case MIDLET_MODE_INTRO_SPLASH:
                displayMainMenuScreen();
                break;
            case MIDLET_MODE_MAIN_MENU:
                displayMainMenuScreen();
                break;
            case MIDLET_MODE_INSTRUCTIONS:
                displayInstructions();
                break;
            case MIDLET_MODE_HISCORES:
                if (gHiscoreDisplay == null) {
                    gHiscoreDisplay = new HiScoreDisplay(m_display, 0x60);
                }
                gHiscoreDisplay.showHighScores();
                break;
            case MIDLET_MODE_GAME_PLAYING:
                // Only a system pause restarts play here; a game the player paused stays paused
                // until Resume.
                if (m_bForcePaused) {
                    m_bForcePaused = false;
                    // restart game
                    startGame();
                }
                break;
            case MIDLET_MODE_OPTIONS:
                displayOptionScreen();
                break;
            case MIDLET_MODE_ABOUT:
                displayAbout();
                break;
            case MIDLET_MODE_QUIT_CONFIRMATION:
                verifyQuitGame();
                break;
            case MIDLET_MODE_GAMEOVER:
                if (!GameModel.gGameModel.doHiscores()) {
                    displayMainMenuScreen();
                }
                break;
            case MIDLET_MODE_SAVE_DISPLAY:
                forceHighScoreScreen();
                break;
            case MIDLET_MODE_INTERUPTED:
                // A splash cut short by pauseApp is started over from scratch, which also rebuilds
                // the commands.
                m_bAppStarted = true;
                run();
                return;
            case MIDLET_MODE_INTERUPTED_FINISH:
                // Switches back to game-over mode without showing anything, so the next Next
                // command takes commandAction's game-over branch.
                m_midletMode = MIDLET_MODE_GAMEOVER;
                break;
            default:
                // Covers the remaining modes, such as name entry, by running the high-score flow
                // again.
                GameModel.gGameModel.doHiscores();
                break;
        }
    }// end startApp

    private void forceHighScoreScreen() {
        m_midletMode = MIDLET_MODE_HISCORES;
        if (gHiscoreDisplay == null) {
            gHiscoreDisplay = new HiScoreDisplay(m_display, 0x60);
        }
        // Each command is removed before being added so it appears only once even if the screen
        // already carried it. Next is left off, so only Back leads away, and commandAction sends
        // it to the menu.
        Displayable nextScreen = gHiscoreDisplay.showHighScores();
        nextScreen.removeCommand(m_cmdBlank);
        nextScreen.removeCommand(m_cmdBack);
        nextScreen.removeCommand(m_cmdNext);
        nextScreen.addCommand(m_cmdBlank);
        nextScreen.addCommand(m_cmdBack);
        nextScreen.setCommandListener(this);
    }// end forceHighScoreScreen

    public void pauseApp() {
        // Only a game running without a user pause is paused and flagged, so that startApp knows
        // to restart it.
        if (m_midletMode == MIDLET_MODE_GAME_PLAYING && !GameMidlet.m_bUserPaused) {
            if (m_pGameScreen != null) {
                m_pGameScreen.pause();
            }
            // force out of game
            GameMidlet.m_bForcePaused = true;
        }
        else if(m_midletMode==MIDLET_MODE_INTRO_SPLASH){
            // A splash interruption is remembered so startApp can rerun the whole start-up.
            m_midletMode = MIDLET_MODE_INTERUPTED;
        }
        else if(m_midletMode==MIDLET_MODE_GAMEOVER)
            m_midletMode = MIDLET_MODE_INTERUPTED_FINISH;
    }// end pauseApp

    public void destroyApp(boolean arg0) throws MIDletStateChangeException {
        // clean up
        if (m_pGameScreen != null) {
            // Clearing the reference makes startGame's null check refuse to show a game after
            // shutdown.
            m_pGameScreen.exit();
            m_pGameScreen = null;
        }
    }// end destroyApp

    public void commandAction(Command cmd, Displayable disp) {
        if (cmd == m_cmdQuit) {
            verifyQuitGame();
        } else if (cmd == m_cmdPause) {
            // Pause and resume lock the game screen's _lock before this instance; other code that
            // takes both locks must use the same order to avoid deadlock.
            synchronized (m_pGameScreen._lock) {
                synchronized (this) {
                    GameMidlet.m_bUserPaused = true;
                    if (m_pGameScreen != null) {
                        m_pGameScreen.pause();
                    }
                }
            }
        } else if (cmd == m_cmdResume) {
            synchronized (m_pGameScreen._lock) {
                synchronized (this) {
                    GameMidlet.m_bUserPaused = false;
                    // restartTimer runs before startGame shows and starts the screen again.
                    GameModel.gGameModel.m_timer.restartTimer();
                    startGame();
                }
            }
        } else if (cmd == m_cmdNext) {
            synchronized (m_pGameScreen._lock) {
                switch (m_midletMode) {
                    case MIDLET_MODE_INTRO_SPLASH:
                        break;
                    case MIDLET_MODE_GAMEOVER:
                        // The game screen is shut down first. When doHiscores returns false, no
                        // high-score screen took over, so the menu is shown.
                        m_pGameScreen.exit();
                        if (!m_pGameScreen.doHiscores()) {
                            displayMainMenuScreen();
                        }
                        break;
                    default:
                        displayMainMenuScreen();
                        break;
                }
            }
        } else if (cmd == m_cmdBack) {
            // Back acts only on the help, high-score and about screens and is ignored elsewhere.
            switch (m_midletMode) {
                case MIDLET_MODE_INSTRUCTIONS:
                case MIDLET_MODE_HISCORES:
                case MIDLET_MODE_ABOUT:
                    displayMainMenuScreen();
                    break;
                default:
                    break;
            }
        } else if (cmd == m_cmdExit) {
            GameMidlet.m_bUserPaused = false;
            // exit game properly
            exitGame();
        }
    }// end commandAction

    protected void createCommands() {
        // The labels come from the statics the constructor filled, so this must run after
        // construction. The blank command has an empty label and is added next to Back on the
        // high-score, help and about screens.
        m_cmdNext = new Command(NEXT_LABEL, Command.SCREEN, HIGHESTPRIORITY);
        m_cmdBack = new Command(BACK_LABEL, Command.SCREEN, LOWESTPRIORITY);
        m_cmdQuit = new Command(QUIT_LABEL, Command.SCREEN, LOWESTPRIORITY);
        m_cmdPause = new Command(PAUSE_LABEL, Command.SCREEN, HIGHESTPRIORITY);
        m_cmdResume = new Command(RESUME_LABEL, Command.SCREEN, LOWESTPRIORITY);
        m_cmdBlank = new Command("", Command.SCREEN, HIGHESTPRIORITY);
    }// end createCommands

    protected void setupGameScreen() {
        // create game screen
        m_pGameScreen = new GameScreen(m_display, this, m_cmdQuit, m_cmdPause, m_cmdResume, m_cmdNext, m_cmdBlank);
        m_pGameScreen.setCommandListener(this);
    }// end setupGameScreen

    public void startGame() {
        if (m_display == null || m_pGameScreen == null) {
            return;
        }

        // flush away menu data
        m_mainMenuScreen = null;
        gImgBG = null;
        System.gc();

         //stop the music
         m_music.stopSound();

        // start the action
        m_midletMode = MIDLET_MODE_GAME_PLAYING;
        m_display.setCurrent(m_pGameScreen);
        m_pGameScreen.start();
    }// end startGame

    public boolean hasSavedGameData() {
        // Always false: there is no saved game to resume.
        return false;
    }

    // displays an about message
    public void displayAbout() {
        // Passes MIDLET_MODE_ABOUT, which is one of the modes that commandAction's Back handling
        // returns to the menu from.
        new Splash(this).displaySplashScreen(ABOUT_FILENAME, MIDLET_MODE_ABOUT, m_cmdBlank, m_cmdBack, true,0xffffff);
    }// end of displayAbout method

    public void displayInstructions() {
        new Splash(this).displaySplashScreen(INSTRUCTIONS_FILENAME, MIDLET_MODE_INSTRUCTIONS, m_cmdBlank, m_cmdBack, true,0xffffff);
    }

    public void handleMainMenuSelection(byte selected) {

        // Only New Game, How to Play, High Scores and About act, and all others are ignored.
        switch (selected) {
            
            case MainMenuScreen.NEW_GAME:
                // The game screen is built only on the first new game and reused afterwards;
                // initNewGame resets it every time.
                if (!bGameInitd) {
                    bGameInitd = true;
                    setupGameScreen();
                }
                m_pGameScreen.initNewGame();
                startGame();
                break;
            case MainMenuScreen.INSTRUCTIONS:
                // The mode checks skip rebuilding a screen that is already showing.
                if (m_midletMode != MIDLET_MODE_INSTRUCTIONS) {
                    displayInstructions();
                }
                break;
            case MainMenuScreen.HIGHSCORES:
                if (m_midletMode != MIDLET_MODE_HISCORES) {
                    m_midletMode = MIDLET_MODE_HISCORES;
                    if (gHiscoreDisplay == null) {
                        gHiscoreDisplay = new HiScoreDisplay(m_display, 0x60);
                    }
                    // Follows the same command setup as forceHighScoreScreen, so Back alone
                    // returns to the menu.
                    Displayable nextScreen = gHiscoreDisplay.showHighScores();
                    nextScreen.removeCommand(m_cmdBlank);
                    nextScreen.removeCommand(m_cmdBack);
                    nextScreen.removeCommand(m_cmdNext);
                    nextScreen.addCommand(m_cmdBlank);
                    nextScreen.addCommand(m_cmdBack);
                    nextScreen.setCommandListener(this);
                }
                break;
            case MainMenuScreen.ABOUT:
                if (m_midletMode!= MIDLET_MODE_ABOUT) {
                    displayAbout();
                }
                break;
            default:
                break;
        }
    }// end handleMainMenuSelection

    public void verifyQuitGame() {
        m_midletMode = MIDLET_MODE_QUIT_CONFIRMATION;

        // force pause for safety
        if (!m_bUserPaused) {
            // A game the player already paused is not paused a second time before the confirmation
            // screen appears.
            m_pGameScreen.pause();
        }
        displayQuitConfirmationScreen();
    }// end verifyQuitGame

    public void notifyGameOver() {
        // Only makes sure a high-score display exists; showing it is left to the callers of
        // doHiscores.
        if(gHiscoreDisplay==null)
            gHiscoreDisplay = new HiScoreDisplay(m_display, 0x60);
    }// end notifyGameOver

    // quit the game
    public void quitGame() {
        // Shuts the game down, returns to the menu and brings the menu music back.
        m_pGameScreen.exit();
        displayMainMenuScreen();
        m_music.restartSound();
    }// end quitGame

    // don't quit game
    public void dontQuitGame() {
        // A user-paused game is shown again, still paused, and repainted; otherwise startGame
        // resumes it and stops the menu music.
        if (m_bUserPaused) {
            m_midletMode = MIDLET_MODE_GAME_PLAYING;
            m_display.setCurrent(m_pGameScreen);
            m_pGameScreen.forceRepaint();
        } else {
            startGame();
        }
    }// end dontQuitGame

    // end the game
    public void endGame() {
        m_pGameScreen.exit();
        // Follows the same sequence as Next on the game-over screen: the game shuts down, then the
        // menu appears unless the high-score flow took over.
        if (!m_pGameScreen.doHiscores()) {
            displayMainMenuScreen();
        }
    }// end endGame

    // terminate game
    public void exitGame() {
        try {
            // If destroyApp throws, notifyDestroyed is skipped and the MIDlet keeps running.
            destroyApp(true);
            notifyDestroyed();
        } catch (MIDletStateChangeException mse) {
        }
    }// end exitGame
}// end midlet class
