/*
 * Pauses a game with DOWN, which must show RESUME and QUIT and stop the clock. The test checks,
 * after 2.5 s paused and RESUME, that the game plays on without soft keys and that the clock lost
 * at most a second.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** DOWN pauses with RESUME and QUIT, the clock stops, RESUME plays on. */
public class PauseTest
{
	@Test
	public void clockStopsWhilePaused() throws Exception
	{
		MidletDriver.startAtMenu();
		GameModel model = MidletDriver.newGame();
		GameScreen screen = GameMidlet.m_pGameScreen;
		int before = model.m_timer.m_secondsLeft;

		MidletDriver.action(Canvas.DOWN);
		assertEquals(Boolean.TRUE, MidletDriver.field(screen, "m_bPaused"));
		assertTrue(MidletDriver.labels().contains("RESUME"));
		assertTrue(MidletDriver.labels().contains("QUIT"));
		// 2.5 s that must not come off the clock.
		Thread.sleep(2500);

		MidletDriver.command("RESUME");
		assertEquals(Boolean.FALSE, MidletDriver.field(screen, "m_bPaused"));
		assertEquals("[]", MidletDriver.labels().toString());
		Thread.sleep(300);
		// One second is allowed for the 300 ms after resuming and for whole-second rounding.
		assertTrue("paused time is not counted", model.m_timer.m_secondsLeft >= before - 1);
	}
}
