/*
 * Quit-confirmation canvas with Yes and No commands and a localized prompt. Any command from this
 * screen clears GameMidlet.m_bUserPaused. Yes hands off to the midlet's quitGame. No restarts the
 * game model's timer before calling dontQuitGame.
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

public class QuitConfirmationScreen extends Canvas implements CommandListener {
    /**
     * Held as the interface; only quitGame and dontQuitGame are called on it.
     */
    private IGameMidlet m_pMidlet;

    private Command m_cmdYes;
    private Command m_cmdNo;

    public QuitConfirmationScreen(IGameMidlet pMidlet) {
        m_pMidlet = pMidlet;

        // Both commands are SCREEN type at priority 12 and are attached straight away in the
        // constructor.
        m_cmdYes = new Command(GameMidlet.YES_LABEL, Command.SCREEN, 12);
        m_cmdNo = new Command(GameMidlet.NO_LABEL, Command.SCREEN, 12);

        addCommand(m_cmdYes);
        addCommand(m_cmdNo);

        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {

        // Commands sent for any other displayable are ignored and leave the pause flag untouched.
        if (d != this) {
            return;
        }

        // Unpause the game if it was paused.
        GameMidlet.m_bUserPaused = false;

        if (c == m_cmdYes) {
            m_pMidlet.quitGame();
        } else if (c == m_cmdNo) {
            // The game model's timer is restarted before dontQuitGame runs.
            GameModel.gGameModel.m_timer.restartTimer();

            GameMidlet.m_bUserPaused = false;
            m_pMidlet.dontQuitGame();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        // Only the paintable top is cleared. Text is horizontally centred, with its bottom edge
        // at y=40.
        g.fillRect(0, 0, getWidth(), GlobalsPlatform.PAINTABLE_SCREEN_HEIGHT);

        g.setColor(0x000000);

        Font font = Font.getDefaultFont();
        g.setFont(font);

        // curLang 0 shows English; 7, 8 and 9 show Spanish, French and German; any other value
        // shows Italian.
        if (GameMidlet.curLang == 0) {

          g.drawString("Quit?", (getWidth() / 2),
                       (40 - font.getHeight()),
                       (Graphics.HCENTER | Graphics.TOP));
        } else
            if (GameMidlet.curLang == 7) {
                g.drawString("\u00bfSalir?", (getWidth() / 2),
                             (40 - font.getHeight()),
                             (Graphics.HCENTER | Graphics.TOP));
            } else if (GameMidlet.curLang == 8) {
                g.drawString("Quitter?", (getWidth() / 2),
                             (40 - font.getHeight()),
                             (Graphics.HCENTER | Graphics.TOP));
            } else if (GameMidlet.curLang == 9) {
                g.drawString("Beenden?", (getWidth() / 2),
                             (40 - font.getHeight()),
                             (Graphics.HCENTER | Graphics.TOP));
            } else {
                g.drawString("Chiudi ?", (getWidth() / 2),
                             (40 - font.getHeight()),
                             (Graphics.HCENTER | Graphics.TOP));

            }
    }

}
