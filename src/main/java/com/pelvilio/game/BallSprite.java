/*
 * Moves and draws the ball through a small state machine that handleSelf advances once per frame.
 * In placement the ball goes to the next owner in the rotation 0, 1, 2, 3, 0 and then waits. A
 * pass needs the state to already be BALL_PASSING when setOwner and then setBallPath run;
 * handleSelf then walks the chosen point table and falls back to waiting. A shot climbs by
 * SHOT_SPEED until it passes GOAL_Y, reports the goal to GameModel, and returns to placement
 * through the goal state.
 */
package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * BallSprite keeps track of position and motion path of ball sprite.
 */
public class BallSprite extends Sprite {
	public static final int BALL_WAITING = 5000;
	public static final int BALL_PASSING = 5001;
	public static final int BALL_SHOT = 5002;
	public static final int BALL_AFTER_SHOT_BLOCK = 5003; // brief state after a shot is blocked
	public static final int BALL_AFTER_SHOT_GOAL = 5004; 
	public static final int BALL_PLACEMENT = 5005;
	
	/**
	 * Pass paths as parallel X/Y tables, one pair for each pair of player indices with the lower
	 * index first; setBallPath plays a table backwards when the ball goes from the higher index to
	 * the lower.
	 */
	public static final int p0_p1X [] = {14,27,37};
	public static final int p0_p1Y [] = {61,58,63};
	public static final int p0_p2X [] = {14,27,39,63};
	public static final int p0_p2Y [] = {61,57,60,63};
	public static final int p0_p3X [] = {14,27,39,62,85};
	public static final int p0_p3Y [] = {61,58,55,59,63};
	public static final int p1_p2X [] = {37,49,62};
	public static final int p1_p2Y [] = {61,59,63};
	public static final int p1_p3X [] = {37,50,63,85};
	public static final int p1_p3Y [] = {61,58,59,63};
	public static final int p2_p3X [] = {62,73,85};
	public static final int p2_p3Y [] = {63,59,61};
	
	public int m_velocity; // horizontal movement per frame after a blocked shot
	public int m_playerIndex; // current player to have ball
	public int m_playerOldIndex; // previous player to have ball
	public int m_nextBallOwnerIndex; // next player who should get the ball
	/**
	 * Both tables of each pair have equal length, which handleSelf relies on when it indexes
	 * m_pathY with a frame bounded only by m_pathX.length.
	 */
	public int[] m_pathX;
	public int[] m_pathY;
	/**
	 * Counts down from the last index instead of up when m_pathReversed is set.
	 */
	public int m_pathFrame; // animation frame for ball movement
	protected boolean m_pathReversed; // if true, means ball is moving backwards along path
	/**
	 * Sideways drift per shot frame, set per shooter in setBallPath; negative values drift left.
	 */
	protected int m_shotXFactor; // x factor for shot
	public int m_goalX;
	public boolean m_isOnFire = false;
	
	private static Image[] gBallImages;
	private static Image[] gFireBallImages;
	private static Image gTargetImage = null;
	
	public BallSprite(int width,int height) {
		setDimensions(width,height);
		reset();
 	 }
	
	/**
	 * Must run before any draw call, because the draw methods index these static arrays; the six
	 * frames per kind match the 0..5 index range that drawBall computes.
	 */
	public static void classInit() {
		gBallImages = new Image[6];
		gFireBallImages = new Image[6];
		for (int i=0; i<=5; i++) {
			gBallImages[i] = Sprite.loadImage("/ball" + i + ".png");
			gFireBallImages[i] = Sprite.loadImage("/fireball" + i + ".png");
		}
		gTargetImage = Sprite.loadImage("/target.png");
	}
 	
	/**
	 * Clearing m_nextBallOwnerIndex means the next placement tick gives the ball to player 0.
	 */
	public void reset() {
		setVelocity(0);
		m_nextBallOwnerIndex = 0;
		setState(BALL_PLACEMENT,-1,BALL_PLACEMENT);
		m_pathFrame = 0;
		m_pathReversed = false;
		m_isOnFire = false;
	}
	
	/**
	 * Shifts the current owner into m_playerOldIndex, which setBallPath reads to pick the path, so
	 * setOwner must come first.
	 */
	public void setOwner(int ownerIndex) {
		m_playerOldIndex = m_playerIndex;
		m_playerIndex = ownerIndex;
		
		// While passing, the position is left to the path animation instead of snapping to the
		// receiver.
		if (m_state == BALL_PASSING) {
			return;
		}
		
		// set position
		switch (m_playerIndex) {
			case 0:
				m_x = 14;
				m_y = 63;
				break;
			case 1:
				m_x = 37;
				m_y = 61;
				break;
			case 2:
				m_x = 62;
				m_y = 61;
				break;
			case 3:
				m_x = 85;
				m_y = 63;
				break;
		}
	}
	
	public void setVelocity(int velocity) {
		m_velocity = velocity;
	}
	
	/**
	 * Any state other than BALL_PASSING is treated as a shot.
	 */
	public void setBallPath() {
		m_pathFrame = 0;
		m_pathReversed = false;
		
		if (m_state == BALL_PASSING) {
			// For example, a pass from 3 to 1 uses p1_p3 reversed and starts at index 3, so x runs
			// 85, 63, 50, 37.
			switch (m_playerOldIndex) {
			case 0:
				switch (m_playerIndex) {
				case 1:
					m_pathX = p0_p1X;
					m_pathY = p0_p1Y;
					break;
				case 2:
					m_pathX = p0_p2X;
					m_pathY = p0_p2Y;
					break;
				case 3:
					m_pathX = p0_p3X;
					m_pathY = p0_p3Y;
					break;
				default:
					break;
			}
			break;
		case 1:
			switch (m_playerIndex) {
				case 0:
					m_pathX = p0_p1X;
					m_pathY = p0_p1Y;
					m_pathReversed = true;
					break;
				case 2:
					m_pathX = p1_p2X;
					m_pathY = p1_p2Y;
					break;
				case 3:
					m_pathX = p1_p3X;
					m_pathY = p1_p3Y;
					break;
				default:
					break;
			}
			break;
		case 2:
			switch (m_playerIndex) {
				case 0:
					m_pathX = p0_p2X;
					m_pathY = p0_p2Y;
					m_pathReversed = true;
					break;
				case 1:
					m_pathX = p1_p2X;
					m_pathY = p1_p2Y;
					m_pathReversed = true;
					break;
				case 3:
					m_pathX = p2_p3X;
					m_pathY = p2_p3Y;
					break;
				default:
					break;
			}
			break;
		case 3:
			switch (m_playerIndex) {
				case 0:
					m_pathX = p0_p3X;
					m_pathY = p0_p3Y;
					m_pathReversed = true;
					break;
				case 1:
					m_pathX = p1_p3X;
					m_pathY = p1_p3Y;
					m_pathReversed = true;
					break;
				case 2:
					m_pathX = p2_p3X;
					m_pathY = p2_p3Y;
					m_pathReversed = true;
					break;
				default:
					break;
			}
			break;
		}
			
			// Reversed playback starts at the last point so that handleSelf can count down to
			// index 0.
			if (m_pathReversed) {
				m_pathFrame = m_pathX.length-1;
			}			
		} else { // BALL_SHOT
			// determine shot angle
			switch (m_playerIndex) {
				case 0:
					m_shotXFactor = 4;
					break;
				case 1:
					m_shotXFactor = 1;
					break;
				case 2:
					m_shotXFactor = -2;
					break;
				case 3:
					m_shotXFactor = -5;
					break;
			}
			
			// estimate ball hit x location
			m_goalX = m_x + ((m_y-GameModel.GOAL_Y)/GameModel.SHOT_SPEED) * m_shotXFactor;
		}
	}
	
	public boolean isWaiting() {		
		return (m_state == BALL_WAITING);
	}
	
	public boolean isShot() {
		return (m_state == BALL_SHOT);
	}

	
	public void handleSelf() {
		handleCounter();
		
		switch (m_state) {
			case BALL_PASSING:
				// Position is copied before stepping, so every point is shown. A 3-point path is
				// drawn at indices 0, 1, 2, and on the third call the index reaches 3 and the
				// state becomes waiting.
				m_x = m_pathX[m_pathFrame];
				m_y = m_pathY[m_pathFrame];
				
				if (m_pathReversed) {
					m_pathFrame--;
					if (m_pathFrame < 0) {
						m_state = BALL_WAITING;
						return;
					}
				} else {
					m_pathFrame++;
					if (m_pathFrame >= m_pathX.length) {
						m_state = BALL_WAITING;
						return;
					}
				}
				
				break;
				
			case BALL_SHOT:
				m_y -= GameModel.SHOT_SPEED;
				// Past the goal line the drift stops and y is forced to 0, which drawBall maps to
				// no image.
				if (m_y < GameModel.GOAL_Y) { // reached goal
					m_y = 0;
					GameModel.gGameModel.goalScored(m_x,m_playerIndex);
					setState(BALL_AFTER_SHOT_GOAL,6,BALL_PLACEMENT); // show goal for 6 frames, then return to placement
				} else {
					m_x += m_shotXFactor;
				}
				break;
				
			case BALL_AFTER_SHOT_GOAL:
				m_isOnFire = false;
				break;
				
			case BALL_PLACEMENT:
				// Hands the ball to the next owner in turn, then asks GameModel to update the
				// defender seek location.
				setOwner(m_nextBallOwnerIndex);
				m_nextBallOwnerIndex = (m_nextBallOwnerIndex+1)%4;
				GameModel.gGameModel.setDefenderSeekLocation();
				// Three or more consecutive shots clear the counter, make the new ball a fireball
				// and show the effect at screen centre.
				if (GameModel.gGameModel.m_consecutiveShots>=3) {
					GameModel.gGameModel.m_consecutiveShots = 0;
					m_isOnFire = true;
					EffectSprite.activateEffect(EffectSprite.ES_TYPE_FIREBALL, 5, GameModel.gGameModel.m_screenWidth>>1, GameModel.gGameModel.m_screenHeight>>1);
				} else {
					m_isOnFire = false;
				}
				m_state = BALL_WAITING;
				break;
				
			case BALL_AFTER_SHOT_BLOCK:
				 // A blocked ball drops 2 pixels per frame while drifting sideways by m_velocity.
				 m_y += 2;
				 m_x += m_velocity;
				 m_isOnFire = false;
				 break;
		}
	}


	public void drawSelf(Graphics g) {
		if (m_isOnFire) {
			drawFireball(g,m_x,m_y);
		} else {
			drawBall(g,m_x,m_y);
		}
	}
	
	public void drawFireball(Graphics g,int x,int y) {
		// image index chosen by height on screen
		int d = 5-((y-10)/9);
		
		// Same row mapping as drawBall; rows outside 2..63 draw nothing.
		if ((d<0) || (d>5)) { 
			return;
		}
		g.drawImage(gFireBallImages[d], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public void drawBall(Graphics g,int x,int y) {
		// image index chosen by height on screen
		int d = 5-((y-10)/9);
		
		if ((d<0) || (d>5)) { 
			return;
		}
		g.drawImage(gBallImages[d], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/** draws the target marker at the given location **/
	public void drawTarget(Graphics g,int x,int y) {
		// The TOP anchor makes y the marker's top edge.
		g.drawImage(gTargetImage, x, y, Graphics.HCENTER | Graphics.TOP);
	}

}
