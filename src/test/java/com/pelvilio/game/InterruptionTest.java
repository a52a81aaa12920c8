/*
 * Interrupts the running MIDlet the way a phone does, calling pauseApp then startApp on the
 * emulator's event thread. It does this on the splash, the options screen, during play and after
 * game over. The splash must start over as a new screen and the options screen must stay the same
 * object. A game must pause and resume on the same game screen, and a finished game must still
 * offer NEXT.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;
import com.pelvilio.OptionScreen;
import com.pelvilio.SplashCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** pauseApp then startApp, as the phone does, on the splash, a menu screen, in play and after game over. */
public class InterruptionTest
{
	/**
	 * Both calls go through the event thread in order, each waited for, as the phone delivers
	 * them.
	 */
	static void interrupt(GameMidlet midlet) throws InterruptedException
	{
		MidletDriver.onEventThread(() -> midlet.pauseApp());
		MidletDriver.onEventThread(() -> midlet.startApp());
	}

	@Test
	public void eachScreenComesBack() throws Exception
	{
		GameMidlet midlet = MidletDriver.start("en-US");
		Displayable splash = MidletDriver.awaitCurrent(SplashCanvas.class, 3000);
		interrupt(midlet);
		// A different SplashCanvas object shows the splash was rebuilt, not just shown again.
		assertNotSame("the splash starts over", splash, MidletDriver.awaitCurrent(SplashCanvas.class, 2000));
		MidletDriver.awaitCurrent(MainMenuScreen.class, 8000);

		MidletDriver.action(Canvas.DOWN);
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		Displayable options = MidletDriver.awaitCurrent(OptionScreen.class, 2000);
		interrupt(midlet);
		assertSame(options, MidletDriver.current());
		MidletDriver.command("BACK");

		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		// Back to New Game before newGame, which selects whatever the pointer is on.
		MidletDriver.action(Canvas.UP);
		MidletDriver.action(Canvas.UP);
		GameModel model = MidletDriver.newGame();
		// pauseApp alone must pause play; startApp must then clear the pause and keep the same
		// game screen current.
		MidletDriver.onEventThread(() -> midlet.pauseApp());
		assertEquals(Boolean.TRUE, MidletDriver.field(GameMidlet.m_pGameScreen, "m_bPaused"));
		MidletDriver.onEventThread(() -> midlet.startApp());
		assertEquals(Boolean.FALSE, MidletDriver.field(GameMidlet.m_pGameScreen, "m_bPaused"));
		assertSame(GameMidlet.m_pGameScreen, MidletDriver.current());

		// After the clock runs out, an interruption must leave the game-over mode and its NEXT
		// command in place.
		MidletDriver.runOutClock();
		interrupt(midlet);
		assertEquals(GameMidlet.MIDLET_MODE_GAMEOVER, midlet.m_midletMode);
		assertTrue(MidletDriver.labels().contains("NEXT"));
	}
}
