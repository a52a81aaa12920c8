/*
 * Plays a game to its end, goes back to the menu and starts another. The new game must use the
 * same model and game screen, reset to a zero score, a full clock and no commands.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;

import org.junit.Test;

/** New Game after a finished game starts afresh on the same game screen. */
public class PlayAgainTest
{
	@Test
	public void freshGameOnSameScreen() throws Exception
	{
		MidletDriver.startAtMenu();
		GameModel model = MidletDriver.newGame();
		GameScreen screen = GameMidlet.m_pGameScreen;
		MidletDriver.runOutClock();
		MidletDriver.command("NEXT");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);

		// newGame returns the model that runs, so the same object shows it was reused and reset.
		assertSame(model, MidletDriver.newGame());
		assertSame(screen, GameMidlet.m_pGameScreen);
		assertFalse(model.m_bGameOver);
		assertEquals(0, PlayTest.score(model));
		// A full game is 75 s, so at least 74 remain just after it starts.
		assertTrue(model.m_timer.m_secondsLeft >= 74);
		assertEquals("[]", MidletDriver.labels().toString());
	}
}
