/*
 * Runs the rules of play on a 96 by 80 GameModel without the intro or the game screen. Each test
 * starts from a reset model set straight to playing. Private counters and sprites are read and
 * written by reflection through MidletDriver. shotAt puts the ball in flight at a chosen point and
 * runs a single collision check, so one handleShooting call decides each block, goal or
 * pass-through. bonus ends a game at once with preset counts by zeroing the clock before one
 * handleSelf.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of play: goals and targets, blocks, the fireball, powerups, the timer target, the bonus. */
public class GameModelTest
{
	/**
	 * Rebuilt before every test by playing, and again by each bonus call.
	 */
	GameModel model;
	/**
	 * The model's own defender and goalie, so changing their state changes what handleShooting
	 * meets.
	 */
	DefenderSprite defender;
	GoalieSprite goalie;

	@BeforeClass
	public static void phone() throws Exception
	{
		MidletDriver.start("en-US");	// images, fonts and the MIDlet the model reports to
	}

	@Before
	public void playing() throws Exception
	{
		// Play-field width and height; drawing the goalie later uses an image of the same size.
		model = new GameModel(96, 80);
		model.resetGameData();
		// Skips the intro so shots and goals are handled at once.
		model.m_gameState = GameModel.GAME_STATE_PLAYING;
		defender = (DefenderSprite) MidletDriver.field(model, "m_pDefender");
		goalie = (GoalieSprite) MidletDriver.field(model, "m_pGoalie");
	}

	Object get(String name) throws Exception
	{
		return MidletDriver.field(model, name);
	}

	int score() throws Exception
	{
		return ((Short) get("m_score")).intValue();
	}

	/**
	 * Puts the ball in flight at (x, y) with or without the fireball and runs one shooting check
	 * on the spot.
	 */
	void shotAt(int x, int y, boolean fire)
	{
		model.m_pBall.setState(BallSprite.BALL_SHOT, -1, BallSprite.BALL_SHOT);
		model.m_pBall.m_x = x;
		model.m_pBall.m_y = y;
		model.m_pBall.m_isOnFire = fire;
		model.handleShooting();
	}

	@Test
	public void goalsMarkTheirTargets() throws Exception
	{
		// Target 2 is marked by its goal; 7 scores too but marks none of the targets read here, so
		// the score is 2.
		model.goalScored(40, 2);
		model.goalScored(40, 7);
		assertEquals(2, score());
		assertEquals(Boolean.TRUE, get("m_bTargetTwo"));
		assertEquals(Boolean.FALSE, get("m_bTargetZero"));
	}

	@Test
	public void defenderBlocksAndFallsAfterFourFireballGoesThrough() throws Exception
	{
		// Each block changes the defender's state, so he is put back to seeking before every shot;
		// the fourth block leaves him falling.
		for (int i = 1; i <= 4; i++)
		{
			defender.setState(DefenderSprite.DEFENDER_SEEK, -1, DefenderSprite.DEFENDER_SEEK);
			shotAt(defender.m_x, 34, false);
			assertEquals(BallSprite.BALL_AFTER_SHOT_BLOCK, model.m_pBall.m_state);
		}
		assertEquals(Short.valueOf((short) 4), get("m_shotsBlocked"));
		assertEquals(DefenderSprite.DEFENDER_FALLING, defender.m_state);

		defender.setState(DefenderSprite.DEFENDER_SEEK, -1, DefenderSprite.DEFENDER_SEEK);
		// On fire the ball keeps flying, sets the defender on fire and scores the game's first
		// point.
		shotAt(defender.m_x, 34, true);
		assertEquals(BallSprite.BALL_SHOT, model.m_pBall.m_state);
		assertEquals(DefenderSprite.DEFENDER_ONFIRE, defender.m_state);
		assertEquals(1, score());

		// a new game on the tick the defender is back on his feet
		defender.setState(DefenderSprite.DEFENDER_GETTING_UP, -1, DefenderSprite.DEFENDER_SEEK);
		// Steps the getting-up animation one tick at a time until he seeks again, the moment
		// resetGameData runs.
		while (defender.m_state != DefenderSprite.DEFENDER_SEEK)
			defender.handleSelf();
		model.resetGameData();
		// The reset must give back the standing defender's width of 7 even on that tick.
		assertEquals(7, defender.m_width);
	}

	@Test
	public void goalieBlocksUnlessOnFireOrCrushed() throws Exception
	{
		// y = 16 is on the goalie; a plain shot is stopped there and the ball is moved to
		// GOALIE_Y.
		shotAt(goalie.m_x, 16, false);
		assertEquals(GoalieSprite.STATE_BLOCK, goalie.m_state);
		assertEquals(GameModel.GOALIE_Y, model.m_pBall.m_y);
		assertEquals(Short.valueOf((short) 1), get("m_shotsBlockedByGoalie"));

		shotAt(goalie.m_x, 16, true);
		assertEquals(GoalieSprite.STATE_ON_FIRE, goalie.m_state);
		assertEquals(1, score());

		// A crushed goalie does not block, so the ball is still in flight after the check.
		goalie.setState(GoalieSprite.STATE_CRUSHED, 50, GoalieSprite.STATE_RANDOM);
		shotAt(goalie.m_x, 16, false);
		assertEquals(BallSprite.BALL_SHOT, model.m_pBall.m_state);

		// the crushed goalie is drawn as the cow
		goalie.handleSelf();
		goalie.handleSelf();
		Image img = Image.createImage(96, 80);
		goalie.drawSelf(img.getGraphics());
		int[] rgb = new int[96 * 80];
		img.getRGB(rgb, 0, 96, 0, 0, 96, 80);
		int cow = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0x804000)
				cow++;
		assertEquals(12 * 10, cow);
	}

	@Test
	public void threeGoalsInARowLightTheFireball() throws Exception
	{
		// Two goals in a row do not light the ball when it is placed; the third does and clears
		// m_consecutiveShots.
		model.goalScored(40, 0);
		model.goalScored(40, 0);
		model.m_pBall.setState(BallSprite.BALL_PLACEMENT, -1, BallSprite.BALL_PLACEMENT);
		model.m_pBall.handleSelf();
		assertFalse(model.m_pBall.m_isOnFire);

		model.goalScored(40, 0);
		model.m_pBall.setState(BallSprite.BALL_PLACEMENT, -1, BallSprite.BALL_PLACEMENT);
		model.m_pBall.handleSelf();
		assertTrue(model.m_pBall.m_isOnFire);
		assertEquals(0, model.m_consecutiveShots);
	}

	@Test
	public void allFourTargetsGiveGoalieThenTimerPowerup() throws Exception
	{
		// Hitting all four targets once crushes the goalie and clears the targets without showing
		// the timer; a second full set shows it.
		TimerSprite timer = (TimerSprite) get("m_pTimerSprite");
		for (int t = 0; t < 4; t++)
			model.goalScored(40, t);
		assertEquals(GoalieSprite.STATE_CRUSHED, goalie.m_state);
		assertEquals(Boolean.FALSE, get("m_bTargetZero"));
		assertEquals(TimerSprite.TIMER_OFF, timer.m_state);

		for (int t = 0; t < 4; t++)
			model.goalScored(40, t);
		assertEquals(TimerSprite.TIMER_ON, timer.m_state);

		// hitting the timer target adds 15 s, once
		model.m_timer.startTimer(0, 40, 1, 1);
		shotAt(timer.m_x, 20, false);
		assertEquals(55, model.m_timer.m_secondsLeft);
		shotAt(timer.m_x, 20, false);
		assertEquals(55, model.m_timer.m_secondsLeft);
	}

	@Test
	public void passesStayOnTheFieldAndTheHoldersKeyShoots() throws Exception
	{
		// The holder is kicker 0, so LEFT has no one to pass to and the ball keeps waiting.
		model.m_pBall.setState(BallSprite.BALL_WAITING, -1, BallSprite.BALL_WAITING);
		model.m_pBall.setOwner(0);
		model.handleKeyPressed(Canvas.LEFT);
		assertTrue(model.m_pBall.isWaiting());
		model.handleKeyPressed(GameModel.KEY_PLAYER4);
		assertEquals(BallSprite.BALL_PASSING, model.m_pBall.m_state);
		assertEquals(3, model.m_pBall.m_playerIndex);

		// The ball is now held by kicker 3, the last one, so RIGHT does nothing, and that kicker's
		// own key shoots, counting one attempt.
		model.m_pBall.setState(BallSprite.BALL_WAITING, -1, BallSprite.BALL_WAITING);
		model.handleKeyPressed(Canvas.RIGHT);
		assertTrue(model.m_pBall.isWaiting());
		model.handleKeyPressed(GameModel.KEY_PLAYER4);
		assertEquals(Short.valueOf((short) 1), get("m_shotsAttempted"));

		// a shot in flight stays a shot once its kicker stands again
		model.m_pBall.setState(BallSprite.BALL_SHOT, -1, BallSprite.BALL_SHOT);
		model.m_pBall.setOwner(1);
		model.handleKeyPressed(Canvas.LEFT);
		model.handleKeyPressed(Canvas.RIGHT);
		assertEquals(BallSprite.BALL_SHOT, model.m_pBall.m_state);
	}

	/** Ends a game with these counts and returns the bonus type; the score gains the bonus. */
	byte bonus(int score, int attempted, int made, int blocked, int byGoalie, int best, int current)
			throws Exception
	{
		// Starts from a fresh model so counts from an earlier call cannot leak into this one.
		playing();
		MidletDriver.setField(model, "m_score", Short.valueOf((short) score));
		MidletDriver.setField(model, "m_shotsAttempted", Short.valueOf((short) attempted));
		MidletDriver.setField(model, "m_shotsMade", Short.valueOf((short) made));
		MidletDriver.setField(model, "m_shotsBlocked", Short.valueOf((short) blocked));
		MidletDriver.setField(model, "m_shotsBlockedByGoalie", Short.valueOf((short) byGoalie));
		MidletDriver.setField(model, "m_bestConsecutiveShots", Short.valueOf((short) best));
		MidletDriver.setField(model, "m_currConsecutiveShots", Short.valueOf((short) current));
		// A waiting ball and a zero clock let a single handleSelf end the game.
		model.m_pBall.setState(BallSprite.BALL_WAITING, -1, BallSprite.BALL_WAITING);
		model.m_timer.startTimer(0, 0, 1, 1);
		model.handleSelf();
		assertTrue(model.m_bGameOver);
		// The score must grow by exactly m_bonusPoints, one bonus only.
		assertEquals(score + ((Short) get("m_bonusPoints")).intValue(), score());
		return ((Byte) get("m_bonusType")).byteValue();
	}

	@Test
	public void oneBonusByPrecedence() throws Exception
	{
		// Bonus types by precedence: no kick gives 5 worth 5 points; 4 tries all blocked gives 1;
		// 20 points at 40 tries gives 6, but a running streak of 10 turns it into 4.
		assertEquals("try kicking", 5, bonus(0, 0, 0, 0, 0, 0, 0));
		assertEquals(5, ((Short) get("m_bonusPoints")).intValue());
		assertEquals("persistence", 1, bonus(0, 4, 0, 4, 1, 0, 0));
		assertEquals("none", 0, bonus(5, 20, 5, 15, 2, 2, 0));
		assertEquals("more points", 6, bonus(20, 40, 20, 5, 2, 3, 0));
		assertEquals("ten in a row, a streak still running counts", 4, bonus(20, 40, 20, 5, 2, 3, 10));
		assertEquals("accuracy", 3, bonus(20, 20, 18, 2, 2, 10, 0));
		// With the same 18 of 20 accuracy, no goalie blocks lift the bonus from accuracy (3) to 2;
		// 50 points beats all of them with 7.
		assertEquals("what goalie", 2, bonus(20, 20, 18, 2, 0, 10, 0));
		assertEquals("fifty", 7, bonus(50, 55, 50, 5, 0, 10, 0));
	}

	@Test
	public void aKickInFlightResolvesBeforeGameOver() throws Exception
	{
		// The ball is in flight at y 60 when the clock hits zero, so handleSelf must not end the
		// game yet.
		model.m_pBall.setState(BallSprite.BALL_SHOT, -1, BallSprite.BALL_SHOT);
		model.m_pBall.m_y = 60;
		model.m_timer.startTimer(0, 0, 1, 1);
		model.handleSelf();
		assertFalse(model.m_bGameOver);
	}
}
