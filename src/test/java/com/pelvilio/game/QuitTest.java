/*
 * Drives the midlet from its menu into a new game, then twice through the quit confirmation. The
 * first round answers NO and must return to the game screen unpaused. The second answers YES and
 * must reach the main menu with a play0 music call and the game screen no longer running.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;
import com.pelvilio.QuitConfirmationScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** QUIT asks; NO returns to the game, YES to the menu and its music. */
public class QuitTest
{
	@Test
	public void noThenYes() throws Exception
	{
		GameMidlet midlet = MidletDriver.startAtMenu();
		MidletDriver.newGame();
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("QUIT");
		MidletDriver.awaitCurrent(QuitConfirmationScreen.class, 2000);
		assertEquals("[YES, NO]", MidletDriver.labels().toString());

		MidletDriver.command("NO");
		MidletDriver.awaitCurrent(GameScreen.class, 2000);
		assertEquals(Boolean.FALSE, MidletDriver.field(GameMidlet.m_pGameScreen, "m_bPaused"));

		// The spy is installed only after the NO round, so any call it records comes from the YES
		// round.
		MusicSpy music = MusicSpy.install();
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("QUIT");
		MidletDriver.awaitCurrent(QuitConfirmationScreen.class, 2000);
		MidletDriver.command("YES");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		assertTrue(music.calls.contains("play0"));
		assertFalse(GameMidlet.m_pGameScreen.m_bRunning);
	}
}
