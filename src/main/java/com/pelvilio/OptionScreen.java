/*
 * Options canvas that shows the sound setting with its ON/OFF state; LEFT or RIGHT toggles it
 * through the shared GameMidlet.m_music object. The commands are attached lazily on the first
 * paint. Back detaches them and clears inited, so the next paint attaches them again, and then
 * returns to the main menu. The labels are static and set in the constructor from
 * GameMidlet.curLang. paint reads the sound status every time, so a toggle shows on the repaint
 * that follows it.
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

public class OptionScreen extends Canvas implements CommandListener {
    /**
     * These are static, and each construction with a nonzero curLang rewrites them, so every
     * instance shares the last language set.
     */
    private static String SEL_SOUND = "Sound";
    private static String SEL_LIGHT = "Fun Lights";
    private static String SEL_ON = "ON";
    private static String SEL_OFF = "OFF";

    public static final byte SOUND = 1;
    public static final byte LIGHT = 3;

    private Command m_cmdBlank;
    private Command m_cmdBack;



    private Image m_pImgBackground; // Image for background of canvas.
    private Image m_imgPointer; // Image for pointer.

    private int m_fgColor;      // foreground color.
    private int m_bgColor;      // Background color.
    private int m_menuTopLeftX; // X position of top-left corner of menu.
    private int m_menuTopLeftY; // Y position of top-left corner of menu.

    private byte[] m_selections;
    private byte m_selIndex; // currently selected selection.

    /**
     * True once paint has attached the commands and the listener; commandAction resets it on Back.
     */
    private boolean inited=false;

    private GameMidlet m_pMidlet;

    private Font m_font;

    public OptionScreen(IGameMidlet pMidlet, String pszBackgroundImgPath,
                          String pszPointerImgPath, int fgColor, int bgColor, int topLeftX, int topLeftY) {
        // Load the images
        try {
            if (pszBackgroundImgPath != null) {
                m_pImgBackground = Image.createImage(pszBackgroundImgPath);
            }

            if (pszPointerImgPath != null) {
                m_imgPointer = Image.createImage(pszPointerImgPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        m_fgColor = fgColor;
        m_bgColor = bgColor;

        m_menuTopLeftX = topLeftX;
        m_menuTopLeftY = topLeftY;

        m_pMidlet = (GameMidlet) pMidlet;

        // A blank-labelled command at priority 1 sits beside Back at priority 2; neither is
        // attached until paint runs.
        m_cmdBlank = new Command("", Command.SCREEN, 1);
        m_cmdBack = new Command(GameMidlet.BACK_LABEL, Command.SCREEN, 2);

        // The highlight stays on the first row, since no key handler here changes m_selIndex.
        m_selIndex = 0;
        m_selections = new byte[2];

        m_selections[0] = SOUND;

        // 7, 8 and 9 select the Spanish, French and German texts, and any other nonzero code
        // selects Italian; 0 keeps the current values.
        if (GameMidlet.curLang != 0) {
            if (GameMidlet.curLang == 7) {
                SEL_SOUND = "Sonidos";
                SEL_LIGHT = "Fun Lights";
                SEL_ON = "SI";
                SEL_OFF = "NO";
            } else if (GameMidlet.curLang == 8) {
                SEL_SOUND = "Sons";
                SEL_LIGHT = "Lumi\u00e8res Color\u00e9es";
                SEL_ON = "OUI";
                SEL_OFF = "NON";
            } else if (GameMidlet.curLang == 9) {
                SEL_SOUND = "Sound";
                SEL_LIGHT = "Fun Lights";
                SEL_ON = "JA";
                SEL_OFF = "NEIN";
            } else {
                SEL_SOUND = "Suoni";
                SEL_LIGHT = "Fun Lights";
                SEL_ON = "SI";
                SEL_OFF = "NO";
            }

        }

        m_font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    }

    /**
     * Attaching the commands here ties them to the inited flag, so after Back removes them the
     * next paint puts them back.
     */
    public void paint(Graphics g) {
      if (!inited)
      {
          inited=true;
        addCommand(m_cmdBlank);
        addCommand(m_cmdBack);
        setCommandListener(this);
      }

        int menuX = 0;
        int menuY = 0;

        int i;

        g.setColor(m_bgColor);
        g.fillRect(0, 0, getWidth(), GlobalsPlatform.PAINTABLE_SCREEN_HEIGHT);

        if (m_pImgBackground != null) {
            g.drawImage(m_pImgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

        }

        g.setColor(m_fgColor);

        g.setFont(m_font);

        menuX = m_menuTopLeftX;
        menuY = m_menuTopLeftY;

        String str = null;
        String str2 = null;
        for (i = 0; i < m_selections.length; ++i) {
            str = null;
            str2 = null;

            // Update the menu string to the correct display for each selection.
            switch (m_selections[i]) {
            case SOUND:
                str = SEL_SOUND;

                // The status is read on every paint, so the label shows the current music setting
                // rather than a stored copy.
                if (GameMidlet.m_music.getSoundStatus()) {
                    str2 = SEL_ON;
                } else {
                    str2 = SEL_OFF;
                }

                break;

            case LIGHT:
                str = SEL_SOUND;

                if (GameMidlet.m_music.getSoundStatus()) {
                    str2 = SEL_ON;
                } else {
                    str2 = SEL_OFF;
                }

                break;

            default:
                break;
            }

            if (str != null) {

                // Draw the menu.
                int XOffset = 0;
                // Without centring, rows drop 22 px. On screens wider than 100 px with a
                // background, XOffset shifts by half the width left over beyond the image and the
                // drop is 0; for example (176 - 128) / 2 = 24 px.
                int YOffset = 22;
                if ((getWidth() > 100) && (m_pImgBackground != null)) {
                  XOffset = (getWidth() - m_pImgBackground.getWidth()) / 2;
                  YOffset = 0;

                }

                g.translate(menuX + XOffset, menuY + YOffset);

                if (m_selIndex == i) {
                    if (m_imgPointer != null) {
                        g.drawImage(m_imgPointer, -m_imgPointer.getWidth() - 5,
                                    ((m_font.getHeight() / 2) - 2),
                                    Graphics.VCENTER | Graphics.LEFT);
                    } else {
                        // Without a pointer image, a 5x5 square 10 px left of the text marks the
                        // selected row, drawn in whatever colour is current.
                        g.fillRect(-10, 0, 5, 5);
                    }

                }

                // The label gets a one-pixel shadow in the background colour, then is drawn in the
                // foreground colour.
                g.setColor(m_bgColor);
                g.drawString(str, 1, 1,Graphics.TOP | Graphics.LEFT);
                g.setColor(m_fgColor);
                g.drawString(str, 0, 0,Graphics.TOP | Graphics.LEFT);

                // The ON/OFF value sits in a column at x=55 relative to the row: a black shadow
                // one pixel lower, then white on top.
                g.setColor(0x000000);
                g.drawString(str2, 55, 1,Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFFFF);
                g.drawString(str2, 55, 0,Graphics.TOP | Graphics.LEFT);

                g.translate( -(menuX + XOffset), -(menuY + YOffset));

            }

            // Rows are a full font height apart.
            menuY += (m_font.getHeight());
        }


    }

    /**
     * LEFT and RIGHT both flip the sound setting; the select sound is requested before the toggle,
     * then the screen repaints at once.
     */
    protected void keyReleased(int keyCode) {
        int keyAction = getGameAction(keyCode);

        switch (keyAction) {
        case Canvas.LEFT:

          GameMidlet.m_music.trySound(GameModel.SOUND_OPTSELECT);

          GameMidlet.m_music.toggleSoundStatus();

            repaint();
            serviceRepaints();

            break;

        case Canvas.RIGHT:

          GameMidlet.m_music.trySound(GameModel.SOUND_OPTSELECT);

          GameMidlet.m_music.toggleSoundStatus();

            repaint();
            serviceRepaints();

            break;
        default:
            break;

        }
    }

    /**
     * Back detaches both commands and clears inited before showing the main menu, so the commands
     * come back when this screen is painted again.
     */
    public void commandAction(Command c, Displayable d) {

          if (c == m_cmdBack)
          {
            removeCommand(m_cmdBack);
            removeCommand(m_cmdBlank);
            inited=false;
            m_pMidlet.displayMainMenuScreen();
          }

    }

}
