/*
 * Plays the opening of a real game through the emulator: New Game, the intro in which kickers
 * flip, then a shot with UP that must score and mark target zero. It then passes with LEFT and
 * with a number key, and shoots with the holder's own number key. Each step waits on model state,
 * since the game moves on its own thread.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The intro flips the kickers, then UP or the holder's number shoots and the arrows or another number pass. */
public class PlayTest
{
	@Test
	public void introThenShootScoreAndPass() throws Exception
	{
		MidletDriver.startAtMenu();
		MidletDriver.command("SELECT");
		MidletDriver.awaitCurrent(GameScreen.class, 2000);
		GameModel model = GameModel.gGameModel;
		PlayerSprite[] kickers = (PlayerSprite[]) MidletDriver.field(model, "m_arrPlayers");
		// During the intro the third kicker must reach the bicycle flip.
		MidletDriver.await("the kickers flip", 2000, () -> kickers[2].m_state == PlayerSprite.PLAYER_FLIP_BICYCLE);
		MidletDriver.await("play", 5000, () -> model.m_gameState == GameModel.GAME_STATE_PLAYING
				&& model.m_pBall.isWaiting());
		assertTrue(model.m_timer.m_secondsLeft >= 74);
		// Play always starts with the first kicker holding the ball.
		assertEquals(0, model.m_pBall.m_playerIndex);

		// the defender is still walking in from the right: the first shot goes in
		MidletDriver.action(Canvas.UP);
		MidletDriver.await("goal", 3000, () -> score(model) == 1);
		// The first goal marks target zero.
		assertEquals(Boolean.TRUE, MidletDriver.field(model, "m_bTargetZero"));

		// After the goal, the ball goes to the second kicker.
		MidletDriver.await("the ball is placed with the next kicker", 3000,
				() -> model.m_pBall.isWaiting() && model.m_pBall.m_playerIndex == 1);
		MidletDriver.action(Canvas.LEFT);
		MidletDriver.await("pass left", 2000, () -> model.m_pBall.isWaiting() && model.m_pBall.m_playerIndex == 0);
		// Key 6 while the first kicker holds the ball passes it to the fourth, index 3.
		MidletDriver.key(Canvas.KEY_NUM6);
		MidletDriver.await("pass to the fourth kicker", 2000,
				() -> model.m_pBall.isWaiting() && model.m_pBall.m_playerIndex == 3);
		// Key 6 again, now pressed by the holder, shoots; with the first goal that makes two
		// attempts.
		MidletDriver.key(Canvas.KEY_NUM6);
		MidletDriver.await("shot", 2000, () -> model.m_pBall.m_state != BallSprite.BALL_WAITING);
		assertEquals(Short.valueOf((short) 2), MidletDriver.field(model, "m_shotsAttempted"));
	}

	/**
	 * Wraps the reflection's checked exception so the score can be read inside await's lambdas.
	 */
	static int score(GameModel model)
	{
		try
		{
			return ((Short) MidletDriver.field(model, "m_score")).intValue();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
