/*
 * Runs the game on a MIDP canvas. Key presses and releases go to the GameModel; number, star and
 * pound keys are passed through as raw codes. A java.util.Timer task enters run, which ticks the
 * model about every 100 ms and asks for repaints. _lock is held around key handling, each tick and
 * start. start must be called to begin play: it removes the soft-key commands, enables painting
 * and starts the loop. pause and resume toggle a flag that freezes ticks and keys and shows a
 * paused label instead of the game.
 */
package com.pelvilio.game;

import com.pelvilio.GlobalsPlatform;
import com.pelvilio.IGameMidlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas implements Runnable {

    // Define our commands.
	private Command m_pauseCommand;
    private Command m_resumeCommand;
    private Command m_nextCommand;
    private Command m_quitCommand;
    private Command m_blankCommand;
    /**
     * run keeps ticking while this is true. start sets it and exit clears it.
     */
    public boolean m_bRunning;
    private boolean m_bPaused;
    /**
     * When true at start, play begins paused instead of starting the loop. start and initNewGame
     * clear it.
     */
    private boolean m_bPauseAfterLoad;
    /**
     * Stays false until start. Until then paint draws only a pending first-paint frame, and run
     * requests no repaints.
     */
    private boolean m_bPainting;
 
    public static boolean gBIsColor;
    public static IGameMidlet gMidlet;
    private GameModel m_pGameModel;
    /**
     * Set by the constructor and forceRepaint, so the next paint draws the model even before
     * painting is enabled.
     */
    private boolean m_bFirstPaint;
    
    /**
     * Monitor shared by keyPressed, keyReleased, each loop tick and start. gameIsOver runs while
     * it is held.
     */
    public Object _lock;
    private Display m_display;
    
    protected void keyRepeated(int keyCode) {
    	
    }

    protected void keyReleased(int keyCode) {
		synchronized ( _lock ) {
	   		try {
	   			if (!m_bPaused) {
	   				m_pGameModel.handleKeyReleased(getGameAction(keyCode));
	   			}
	   		} catch (Exception e) { e.printStackTrace(); }
		}
    }
    
    /**
     * Digit, star and pound keys come back as their MIDP key codes, which lie outside the range of
     * the game-action constants, so the model can tell the two apart. Every other key is mapped by
     * Canvas.
     */
    public int getGameAction(int keyCode) {
    	if (keyCode == KEY_NUM0 ||
    		keyCode == KEY_NUM1 ||
    		keyCode == KEY_NUM2 ||
    		keyCode == KEY_NUM3 ||
    		keyCode == KEY_NUM4 ||
    		keyCode == KEY_NUM5 ||
    		keyCode == KEY_NUM6 ||
    		keyCode == KEY_NUM7 ||
    		keyCode == KEY_NUM8 ||
    		keyCode == KEY_NUM9 ||
    		keyCode == KEY_POUND ||
    		keyCode == KEY_STAR
    	) {
    		return keyCode;
    	}
 
    	return super.getGameAction(keyCode);
    }

    protected void keyPressed(int keyCode) {
    	synchronized ( _lock ) {
	   		try {
	   			if (!m_bPaused) {
	   				m_pGameModel.handleKeyPressed(getGameAction(keyCode));
	   			}
	   		} catch (Exception e) { e.printStackTrace(); }
		}
    }
        
    public GameScreen(
    		Display display,
    		IGameMidlet theMidlet, 
			Command quitCommand, Command pauseCommand, Command resumeCommand, Command nextCommand, Command blankCommand
    )
    {
        // Save the Display instance.
        m_display = display;
        // This is a static, so the most recently built screen sets it for every reader.
        gBIsColor = display.isColor();

        // Save the commands.
        m_quitCommand = quitCommand;
        m_pauseCommand = pauseCommand;
        m_resumeCommand = resumeCommand;
        m_nextCommand = nextCommand;
        m_blankCommand = blankCommand;
        
        m_bFirstPaint = true;
        gMidlet = theMidlet;
        
        // The model gets the full canvas width but the fixed paintable height, whatever the
        // screen height is.
        m_pGameModel = new GameModel(getWidth(), GlobalsPlatform.PAINTABLE_SCREEN_HEIGHT);
        _lock = new Object();
    }

	public void forceRepaint() {
		m_bFirstPaint = true;
		repaint();
		serviceRepaints();
	}
	
    protected void paint(Graphics g)
    {
    	if (m_bFirstPaint) {
    		m_pGameModel.drawSelf(g);
    		m_bFirstPaint = false;
    	}
    	
    	if (m_bPainting) {
    		if (m_bPaused) {
    	        g.setColor(0xFFFFFF);
    	        g.fillRect(0, 0, getWidth(), getHeight());
    	        g.setColor(0x000000);
    	        // The label is chosen by GameMidlet.curLang. Values other than 0, 7, 8 and 9 get
    	        // the same text as 7.
    	        if (GameMidlet.curLang == 0) {
    	        	g.drawString("Paused", getWidth()/2, 40, Graphics.TOP | Graphics.HCENTER);
    	        }
    	        else if (GameMidlet.curLang == 7) {
    	        	g.drawString("Pausa", getWidth()/2, 40, Graphics.TOP | Graphics.HCENTER);
    	        }
    	        else if (GameMidlet.curLang == 8) {
    	        	g.drawString("En Pause", getWidth()/2, 40, Graphics.TOP | Graphics.HCENTER);
    	        }
    	        else if (GameMidlet.curLang == 9) {
    	        	g.drawString("Gestoppt", getWidth()/2, 40, Graphics.TOP | Graphics.HCENTER);
    	        }
    	        else {
    	        	g.drawString("Pausa", getWidth()/2, 40, Graphics.TOP | Graphics.HCENTER);
    	        }
    		} else {  
    			m_pGameModel.drawSelf(g);
    		}
    	}
    }

    public void run()
    {
    	try {
	    	long delay = 100;
			// Worked tick: with lasttime at 1000, a pass at 1099 does nothing, while a pass at
			// 1100 ticks and sets lasttime to 1100. Between ticks the loop keeps polling the
			// clock.
			long curtime, lasttime = curtime = System.currentTimeMillis();
	
	        while (m_bRunning) {
	        	boolean bRepainted = false;
	        	synchronized ( _lock ) {
		        	if (!m_bPaused) {
		        		curtime = System.currentTimeMillis();
			        	if (curtime - lasttime >= delay) {
			        		// Read before the tick, so gameIsOver fires only on the tick where
			        		// m_bGameOver turns true.
			        		boolean bGameOver = m_pGameModel.m_bGameOver; 
			        		m_pGameModel.handleSelf();
			        		if (!bGameOver && m_pGameModel.m_bGameOver) {
			        			gameIsOver();
			        		}
				    		if (m_bPainting) {
				    			repaint();
				    			bRepainted = true;
				    		}
				    		lasttime = curtime;
			        	}
		        	}
	        	}
	        	// The paint is waited for after _lock is released: the event thread that paints
	        	// takes _lock for keys and commands.
	        	if (bRepainted) {
	        		serviceRepaints();
	        	}
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public void pause() {
        m_bPaused = true;
        m_pGameModel.notifyPause();
        repaint();
        serviceRepaints();
        System.gc();
    }

    public void resume() {
        m_bPaused = false;
        m_pGameModel.notifyResume();
        repaint();
        serviceRepaints();
    }
    public void exit() {
        m_bRunning = false;
    }    

    /**
     * Resets the model and clears both pause flags. Looping and painting are left for start.
     */
    public void initNewGame() {
        m_pGameModel.resetGameData();
        m_bPaused = false;
        m_bPauseAfterLoad = false;
    }
    
    // Starts the game.
    public void start() {
    	synchronized ( _lock ) {
    		if (m_quitCommand != null) {
        		removeCommand(m_quitCommand);
        	}
        	if (m_pauseCommand != null) {
        		removeCommand(m_pauseCommand);
        	}
        	if (m_resumeCommand != null) {
        		removeCommand(m_resumeCommand);
        	}
        	if (m_nextCommand != null) {
        		removeCommand(m_nextCommand);
        	}
        	if (m_blankCommand != null) {
        		removeCommand(m_blankCommand);
        	}

        	m_bPainting = true;
    		
    		if (m_bPauseAfterLoad) {
    			m_bPauseAfterLoad = false;
    			m_bPaused = true;
    	        repaint();
    	        serviceRepaints();
    		} else {
    			// A model paused earlier is told it resumes before the flag clears.
    			if (m_bPaused) {
    				m_pGameModel.notifyResume();
    			}
    			m_bPaused = false;
    	        if (!m_bRunning) {
    		        m_bRunning = true;
    		        // Any earlier timer is cancelled so that one GameTask drives run. Its first
    		        // firing, after 100 ms, stays inside run's loop until exit.
    		        if (m_gameTimer != null) {
    		        	m_gameTimer.cancel();
    		        	m_gameTimer = null;
    		        }
    		        m_gameTimer = new Timer();
    		        m_gameTimer.schedule(new GameTask(this), 100, 100);
    	        }
    		}
    	}
	}

	/**
	 * Called from the game loop while _lock is held. It starts the theme and offers Next and Blank
	 * before notifying the midlet.
	 */
	protected void gameIsOver()
	{
		GameMidlet.m_music.trySound(GameModel.SOUND_THEME);

		addCommand(m_nextCommand);
		addCommand(m_blankCommand);
		gMidlet.notifyGameOver();
	}
    
    public boolean doHiscores() {
    	return m_pGameModel.doHiscores();
    }
    
    private Timer m_gameTimer;
    
    /**
     * Hands the timer thread to GameScreen.run.
     */
    public static class GameTask extends TimerTask {

    	public GameTask(GameScreen canvas)
    	{
    		this.canvas = canvas;
    	}

		public final void run() {
			canvas.run();
		}
    	private GameScreen canvas;
    }


	/**
	 * removeSoftKeys takes off Quit and Pause, so a Resume added here stays.
	 */
	public void addSoftKeys() {
    	addCommand(m_resumeCommand);
    	addCommand(m_quitCommand);
    }

    public void removeSoftKeys() {
    	removeCommand(m_quitCommand);
    	removeCommand(m_pauseCommand);
    }

}
