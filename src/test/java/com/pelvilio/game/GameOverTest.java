package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;

import org.junit.Test;

/** When the clock runs out, one bonus is added, the theme plays and NEXT appears. */
public class GameOverTest
{
	@Test
	public void bonusThemeAndNext() throws Exception
	{
		GameMidlet midlet = MidletDriver.startAtMenu();
		GameModel model = MidletDriver.newGame();
		MusicSpy music = MusicSpy.install();
		MidletDriver.runOutClock();

		assertTrue(model.m_bGameOver);
		assertEquals(GameMidlet.MIDLET_MODE_GAMEOVER, midlet.m_midletMode);
		assertEquals("no kick: Try Kicking", Byte.valueOf((byte) 5), MidletDriver.field(model, "m_bonusType"));
		assertEquals(5, PlayTest.score(model));
		assertEquals("[play0]", music.calls.toString());

		// 5 beats no entry of the table (all 10): straight back to the menu
		MidletDriver.command("NEXT");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
	}
}
