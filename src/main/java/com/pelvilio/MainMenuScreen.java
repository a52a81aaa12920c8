/*
 * Main-menu canvas that draws five localized entries over an optional background, moves a
 * highlight with UP and DOWN, and hands the chosen entry to the GameMidlet. The constructor loads
 * images, attaches Select and Exit, and rewrites the shared static labels from GameMidlet.curLang.
 * paint walks m_selections in order and maps each identifier to its label. keyReleased changes
 * m_selIndex and repaints at once, and commandAction reads m_selIndex to store the chosen
 * identifier in gGameMidlet.selection before passing control to the midlet.
 */
package com.pelvilio;

import com.pelvilio.game.GameMidlet;
import com.pelvilio.game.GameModel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main Menu Screen.
 *
 */
public class MainMenuScreen extends Canvas implements CommandListener {
    /**
     * The labels are static, and every construction with a nonzero curLang rewrites them, so all
     * instances share them; with curLang 0 they keep whatever was last assigned, which is the
     * English text only if no other language was set earlier.
     */
    private static String SEL_NEW_GAME = "New Game";
    private static String SEL_INSTRUCTIONS = "How to Play";
    private static String SEL_HIGHSCORES = "High Scores";
    private static String SEL_ABOUT = "About";
    private static String SEL_OPTIONS = "Options";

    // Menu selection identifiers stored in the array m_selections.
    public static final byte NEW_GAME = 1;
    public static final byte INSTRUCTIONS = 3;
    public static final byte HIGHSCORES = 4;
    public static final byte ABOUT = 7;
    public static final byte OPTIONS = 15;

    private Command m_cmdSelect;
    private Command m_cmdExit;
       private Command m_cmdBack;


    private Image m_pImgBackground; // Image for background of canvas.
    private Image m_imgPointer; // Image for pointer.
    private Image m_imgUp;
    private Image m_imgDown;

    private int m_fgColor;      // foreground color.
    private int m_bgColor;      // Background color.
    private int m_menuTopLeftX; // X position of top-left corner of menu.
    private int m_menuTopLeftY; // Y position of top-left corner of menu.

    /**
     * Sets the menu's display order; each slot holds one of the identifier constants, while
     * m_selIndex is a position in this array, not an identifier.
     */
    private byte[] m_selections;
    private byte m_selIndex; // currently selected selection.

    private GameMidlet m_pMidlet;

    private Font m_font;

    public MainMenuScreen(IGameMidlet pMidlet, String pszBackgroundImgPath,
                          String pszPointerImgPath, int fgColor, int bgColor,
                          int topLeftX, int topLeftY) {
        // Load the images
        try {
            // All four loads share one try block, so a failed load skips the loads after it and
            // leaves those images null; paint checks the background and pointer for null before
            // using them.
            if (pszBackgroundImgPath != null) {
                m_pImgBackground = Image.createImage(pszBackgroundImgPath);
            }

            if (pszPointerImgPath != null) {
                m_imgPointer = Image.createImage(pszPointerImgPath);
            }
            m_imgDown = Image.createImage("/down.png");
            m_imgUp = Image.createImage("/up.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_fgColor = fgColor;
        m_bgColor = bgColor;

        m_menuTopLeftX = topLeftX;
        m_menuTopLeftY = topLeftY;
        m_font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        m_pMidlet = (GameMidlet) pMidlet;

        m_cmdSelect = new Command(GameMidlet.SELECT_LABEL, Command.SCREEN, 12);
        m_cmdExit = new Command(GameMidlet.EXIT_LABEL, Command.SCREEN, 12);
        m_cmdBack = new Command(GameMidlet.BACK_LABEL, Command.SCREEN, 12);


        addCommand(m_cmdSelect);

        addCommand(m_cmdExit);
        setCommandListener(this);

        m_selIndex = GameMidlet.gGameMidlet.selection;
        // The on-screen order comes from the array order, not the identifier values: New Game, How
        // to Play, Options, High Scores, About.
        m_selections = new byte[5];
        m_selections[0] = NEW_GAME;
        m_selections[1] = INSTRUCTIONS;
        m_selections[2] = OPTIONS;
        m_selections[3] = HIGHSCORES;
        m_selections[4] = ABOUT;



        // curLang 0 leaves the labels as they are; 7, 8 and 9 pick the Spanish, French and German
        // sets, and any other nonzero value falls through to the Italian set.
        if (GameMidlet.curLang != 0) {

          if (GameMidlet.curLang == 7) {
              SEL_NEW_GAME = "Nuevo juego";
              SEL_INSTRUCTIONS = "Como jugar";
              SEL_HIGHSCORES = "Puntuaciones";
              SEL_ABOUT = "Acerca de";
              SEL_OPTIONS = "Opciones";


          } else if (GameMidlet.curLang == 8) {
              SEL_NEW_GAME = "Nouvelle partie";
              SEL_INSTRUCTIONS = "Comment jouer";
              SEL_HIGHSCORES = "Meilleurs scores";
              SEL_ABOUT = "\u00c0 propos de";
              SEL_OPTIONS = "Options";


          } else if (GameMidlet.curLang == 9) {
              SEL_NEW_GAME = "Neues Spiel";
              SEL_INSTRUCTIONS = "Spielanleitung";
              SEL_HIGHSCORES = "High Scores";
              SEL_ABOUT = "Info";
              SEL_OPTIONS = "Optionen";


          } else {
              SEL_NEW_GAME = "Nuova partita";
              SEL_INSTRUCTIONS = "Come si gioca";
              SEL_HIGHSCORES = "Migliori punteggi";
              SEL_ABOUT = "Info";
              SEL_OPTIONS = "Opzioni";



          }

        }

    }

    public void setSelectionIndex(byte index) {
        m_selIndex = index;
    }

    public void paint(Graphics g) {
        int menuX = 0;
        int menuY = 0;

        int i;

        g.setColor(m_bgColor);
        // Only the paintable top is cleared before the background image is drawn over it.
        g.fillRect(0, 0, getWidth(), GlobalsPlatform.PAINTABLE_SCREEN_HEIGHT);

        if (m_pImgBackground != null) {
            g.drawImage(m_pImgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

        }

        g.setColor(m_fgColor);

        g.setFont(m_font);

        // menuY advances after every slot, even one whose identifier has no label, so an unknown
        // identifier leaves an empty gap.
        menuX = m_menuTopLeftX;
        menuY = m_menuTopLeftY;

        String str = null;


        for (i = 0; i < m_selections.length; ++i) {
            str = null;

            // Update the menu string to the correct display for each selection.
            switch (m_selections[i]) {
            case NEW_GAME:
                str = SEL_NEW_GAME;

                break;

            case INSTRUCTIONS:
                str = SEL_INSTRUCTIONS;

                break;

            case HIGHSCORES:
                str = SEL_HIGHSCORES;

                break;

            case ABOUT:
                str = SEL_ABOUT;

                break;
            case OPTIONS:
                str = SEL_OPTIONS;

                break;

            default:
                break;
            }

            m_font = Font.getFont(Font.FACE_PROPORTIONAL,
                                  Font.STYLE_PLAIN,
                                  Font.SIZE_SMALL);

            // Rows whose y is zero or negative are not drawn, though their height still advances
            // menuY.
            if ((str != null) && (menuY > 0)) {

                // Draw the menu.
              int XOffset = 0;
              int YOffset = 0;
              // On screens wider than 100 px that have a background, the menu shifts right by half
              // the screen width left over beyond the image: a 176 px screen and a 128 px image
              // give XOffset = (176 - 128) / 2 = 24.
              if ((getWidth() > 100) && (m_pImgBackground != null)) {
                XOffset = (getWidth() - m_pImgBackground.getWidth()) / 2;
              }

              // With curLang 3 the text starts at x=1 instead of m_menuTopLeftX, and the pointer
              // sits 1 px rather than 5 px left of the text.
              if (GameMidlet.curLang == 3) {

                menuX = 1;
              }

                // The translate lets the label and pointer be drawn at row-relative coordinates;
                // the matching translate back restores the origin for the next row.
                g.translate(menuX + XOffset, menuY + YOffset);

                // Unselected rows use 0x77AAFF; the selected row turns white only when a pointer
                // image exists.
                int color = 0x77AAFF;

                if ((m_selIndex == i) && (m_imgPointer != null)) {

                  if (GameMidlet.curLang == 3) {
                    g.drawImage(m_imgPointer,
                                -m_imgPointer.getWidth() - 1,
                                ((m_font.getHeight() / 2) - 2),
                                Graphics.VCENTER | Graphics.LEFT);
                  } else {

                    g.drawImage(m_imgPointer,
                                -m_imgPointer.getWidth() - 5,
                                ((m_font.getHeight() / 2) - 2),
                                Graphics.VCENTER | Graphics.LEFT);
                  }
                  color = 0xFFFFFF;

                }

                // The label is first drawn one pixel down and right in the background colour, then
                // in the row colour on top, which gives a drop shadow.
                g.setColor(m_bgColor);
                g.drawString(str, 1, 1,
                             Graphics.TOP | Graphics.LEFT);
                g.setColor(color);
                g.drawString(str, 0, 0,
                             Graphics.TOP | Graphics.LEFT);

                g.translate( -(menuX + XOffset), -(menuY + YOffset));

            }

            // Rows overlap their font height by 3 px, so with a 13 px font the labels are 10 px
            // apart.
            menuY += (m_font.getHeight()-3);

        }

    }

    /**
     * The selection moves on key release and is clamped to 0..length-1 with no wrapping. The key
     * sound plays only when the index actually changes, but the screen repaints either way, and
     * serviceRepaints makes the paint finish before this returns.
     */
    protected void keyReleased(int keyCode) {
        int keyAction = getGameAction(keyCode);


        switch (keyAction) {
        case Canvas.UP:

            if (m_selIndex > 0) {

                --m_selIndex;
                GameMidlet.m_music.trySound(GameModel.SOUND_KEY);

            }
            repaint();
            serviceRepaints();

            break;

        case Canvas.DOWN:

            if (m_selIndex < (m_selections.length - 1)) {

                ++m_selIndex;
                GameMidlet.m_music.trySound(GameModel.SOUND_KEY);


            }

            repaint();
            serviceRepaints();

            break;

        default:
            break;
        }
    }

    /**
     * Select plays a sound and stores the identifier, not the row index, in gGameMidlet.selection.
     * OPTIONS opens the option screen directly, and every other identifier goes to
     * handleMainMenuSelection. Exit asks the midlet to exit the game.
     */
    public void commandAction(Command c, Displayable d) {

        if (c == m_cmdSelect) {
          GameMidlet.m_music.trySound(GameModel.SOUND_OPTSELECT);
          GameMidlet.gGameMidlet.selection = m_selections[m_selIndex];
            if (GameMidlet.gGameMidlet.selection == OPTIONS) {
                m_pMidlet.displayOptionScreen();
            } else {

                m_pMidlet.handleMainMenuSelection(GameMidlet.gGameMidlet.selection);

            }

        } else if (c == m_cmdExit) {
            m_pMidlet.exitGame();
        }
          else if (c == m_cmdBack)
          {
            removeCommand(m_cmdBack);
            addCommand(m_cmdExit);

            repaint();
            serviceRepaints();
          }

    }
}
