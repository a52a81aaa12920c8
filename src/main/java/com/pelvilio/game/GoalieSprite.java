/*
 * Drives the goalkeeper sprite. handleSelf runs once per game tick and moves and animates the
 * goalie by state. drawSelf paints the current frame by clipping a cut-out of an image strip.
 * While wandering, the goalie re-plans every 21 ticks; decideOnShot can instead send it diving
 * toward a shot. setState switches to on-fire, block or crushed. classInit must run before any
 * instance is built, because reset assigns the static images.
 */
package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoalieSprite extends Sprite {
	// Constants
	public static final int STATE_RANDOM		= 1;
	public static final int STATE_DIVE			= 2;
	public static final int STATE_ON_FIRE	= 3;
	public static final int STATE_BLOCK		= 4;
	public static final int STATE_CRUSHED	= 5;
	private static final int GOALIE_DX		= 1;
	private static final int DIVE_DX			= 2;
	/**
	 * setDimensions puts each frame's centre so that its bottom edge lands on this line.
	 */
	private static final int GOALIE_BOTTOM	= 26;
	/**
	 * Walking and diving clamp the sprite's edges, not its centre, to this range.
	 */
	private static final int BOUNDARY_LEFT	= 26;
	private static final int BOUNDARY_RIGHT = 70;
	// Images
	private static Image gNormalImage;
	private static Image gDiveImage;
	private static Image [] gCowImages;
	public static Image gBurningManImage;
	// variables
	private Image m_currImage;
	private int m_leftBoundary;
	private int m_rightBoundary;
	private int m_animationFrame; // used for state random only
	private int m_animationDelay; // used for slower animation
	private int m_dx; // determines direction, state random only
	private int m_frameCounter; // counts the frames for a state change
	private int m_seekX;
	private int m_normalImageIndex;
		
	/*******************************************************************
	 * The x, y, width and height of each frame within its image strip.
	 * All values are halved when used.
	 */
	private static final short GOALIEDIVE_LEFT_IMG_OFFSETS[][] =
	{
		{ 0,0,18,21 },
		{ 18,12,41,11 }
	};
	
	private static final short GOALIEDIVE_RIGHT_IMG_OFFSETS[][] =
	{
		{ 59,0,18,21 },
		{ 18,0,41,11 }
	};
			
	/**
	 * Six walking frames. Frame 3, for example, is a 12 by 12 cut that starts 30 pixels into the
	 * strip.
	 */
	private static final short NORMAL_IMG_OFFSETS[][] =
	{
		{ 0,0,15,25 },
		{ 15,0,22,25 },
		{ 37,0,23,25 },
		{ 60,0,24,25 },
		{ 84,0,22,25 },
		{ 106,0,18,25 }
	};
	
	public static final short BURNINGMAN_IMG_OFFSETS[][] =
	{
		{ 0,0,15,30 },
		{ 15,0,15,30 }
	};
	
	
	/**
	 * Loads the images associated with this sprite.
	 */
	public static void classInit()
	{
		// Index 0 is the poof and index 1 the cow. The crushed state plays them in that order.
		String cowNames[] =
		{
			"/poof.png","/cow.png"
		};
		
		gCowImages = Sprite.loadImages(cowNames);
		gNormalImage = Sprite.loadImage("/goalie.png");
		gDiveImage = Sprite.loadImage("/goalieDive.png");
		gBurningManImage = Sprite.loadImage("/burningman.png");
	}
	
	public GoalieSprite() 
	{
		reset();
	}
	
	public void reset()
	{
		m_state = STATE_RANDOM;
		// Note, the m_width and m_height attributes of the sprite are set
		// in setDimensions
		m_currImage = gNormalImage;
		m_normalImageIndex = 0;
		// Standing frame 0 halves to 7 by 12, which gives m_y 20. The x of 22 lies left of the
		// range, so the first wandering tick clamps it to 29 (26 plus half-width 3).
		setDimensions(
				NORMAL_IMG_OFFSETS[m_normalImageIndex][2]/2,
				NORMAL_IMG_OFFSETS[m_normalImageIndex][3]/2
		);			
		// will reset the y
		m_x = 22;
		m_animationFrame = -1;
		m_frameCounter = 0;
		m_dx = 0;
	}
	
	public void setSeekLocation(int x) {
		m_seekX = x;
	}
	
	/**
	 * m_y is the centre. A height of 12 gives m_y 20, so the top is 14 and the bottom 26. A height
	 * of 13 gives half 6 and m_y 20, and drawSelf's top of 13 still puts the bottom on 26.
	 */
	public void setDimensions(int width, int height) 
	{
		m_width = width;
		m_height = height;
		m_halfWidth = width/2;
		m_halfHeight = height/2;
		m_y = GOALIE_BOTTOM - m_halfHeight;
	}
	
	/**
	 * Delay and future state go into inherited Sprite fields; handleSelf calls handleCounter first
	 * on every tick. On-fire, block and crushed restart their animation from -1, and block also
	 * stops movement.
	 */
	public void setState(int state, int delay, int futureState) {
		m_state = state;
		m_futureState = futureState;
		m_originalDelay = delay;
		m_delayCounter = delay;
	    switch (m_state) {
	    
	    	case STATE_ON_FIRE :
	    	{
	    		m_animationFrame = -1;
	    	    break;
	    	}
	    	case STATE_BLOCK :	    		
	    	{
	    		m_animationFrame = -1;
	    	    m_dx = 0;
	    	    break;
	    	}
	    	case STATE_CRUSHED :
	    	{
	    		m_animationFrame = -1;
	    	}
	    	default :
	    	{
	    	}
	    }
	}
	
	public void handleSelf() {
	    handleCounter();
	    switch (m_state) {
	    	case STATE_RANDOM :
	    	{
	    	    // Re-plans on every 21st tick. Plan 0–32 (33%) walks in a random direction, 33–87
	    	    // (55%) steps toward m_seekX, and 88–99 (12%) stands still.
	    	    m_frameCounter++;
	    	    if (m_frameCounter > 20) {
	    	    	m_frameCounter = 0;
	    	    	int plan = Math.abs(GameModel.gGameModel.m_random.nextInt())%100;
	    	    	int direction = Math.abs(GameModel.gGameModel.m_random.nextInt())%100;
	    	    	if (plan < 33) {
	    	    		// wander in a random direction
	    	    		if (direction < 50) {
	    	    			// The walk animation restarts only when the direction changes.
	    	    			if (m_dx != GOALIE_DX) {
	    	    				m_dx = GOALIE_DX;
	    						m_animationFrame = 0; 
	    	    			}
	    	    		} else {
	    	    			if (m_dx != -GOALIE_DX) {
	    	    				m_dx = -GOALIE_DX;
	    	    				m_animationFrame = 0;
	    	    			}
	    	    		}
	    	    	} else if (plan < 88) {
						// seek on the shot ==============================
	    	    		if (m_x < m_seekX) {
		    	    		m_dx = GOALIE_DX;
	    	    		} else {
	    	    			m_dx = -GOALIE_DX;
	    	    		}
	    	    	} else {
	    	    		m_dx = 0;
	    	    		m_animationFrame = 0;
	    	    	}
	    	    }
	    	    
				m_x += m_dx;
				// Uses the current frame's half-width. Frame 2, with width 11 and half-width 5,
				// keeps m_x within 31..65.
				if (m_x - m_halfWidth < BOUNDARY_LEFT) {
					m_x = BOUNDARY_LEFT + m_halfWidth;
				} else if (m_x + m_halfWidth > BOUNDARY_RIGHT ) {
					m_x = BOUNDARY_RIGHT - m_halfWidth;					
				}
				
				// handle the animation cycle
				if (m_dx > 0) {
					m_animationFrame = nextFrame(NORMAL_IMG_OFFSETS.length,m_animationFrame,true);
					} else if (m_dx < 0) {
					m_animationFrame = prevFrame(NORMAL_IMG_OFFSETS.length,m_animationFrame,true);
				} else {
					m_animationFrame = 0;
				}
				
	    	    // Dimensions are recomputed only when the frame changes or another state left a
	    	    // different image, such as a dive cut short by decideOnShot.
	    	    if (   (m_normalImageIndex != m_animationFrame)
	    	    	|| (m_currImage != gNormalImage)
	    	    ) {
	    	    	m_normalImageIndex = m_animationFrame;
	    	    	setDimensions(
	    	    		NORMAL_IMG_OFFSETS[m_normalImageIndex][2]/2,
	    	    		NORMAL_IMG_OFFSETS[m_normalImageIndex][3]/2
	    	    	);
	    	    	m_currImage = gNormalImage;
	    	    }
	    	    break;
	    	}
	    	case STATE_DIVE :
	    	{
	    	    // A dive lasts ten ticks. On the eleventh the goalie goes back to wandering on
	    	    // frame 0.
	    	    m_frameCounter++;
	    	    if (m_frameCounter > 10) {
	    	    	m_normalImageIndex = 0;
	    	    	m_currImage = gNormalImage;
	    	    	setDimensions(
	    	    			NORMAL_IMG_OFFSETS[m_normalImageIndex][2]/2,
	    	    			NORMAL_IMG_OFFSETS[m_normalImageIndex][3]/2
	    	    	);
	    	    	m_frameCounter = 0;
	    	    	m_animationFrame = -1;
	    	    	m_dx = 0;
	    	    	m_state = STATE_RANDOM;
	    	    } else {
					// The sign of m_dx, set by decideOnShot, selects the left or right table of
					// the same strip.
					if (m_dx < 0) {
						m_animationFrame = nextFrame(2,m_animationFrame,false); 
		    			m_currImage = gDiveImage;
		    	    	setDimensions(
		    	    			GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][2]/2,
		    	    			GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][3]/2
		    	    	);
					} else {
						m_animationFrame = nextFrame(2,m_animationFrame,false); 
		    			m_currImage = gDiveImage;
		    	    	setDimensions(
		    	    			GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][2]/2,
		    	    			GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][3]/2
		    	    	);	    				    			
					}
					
					// Moving the sprite
			    	if (m_frameCounter == 1) {
						// no movement on the first frame
			    	} else if (m_frameCounter == 2) {
			    		// the second frame moves at full dive speed
			    		m_x += m_dx;
			    	} else {
			    		// Ticks 3 to 10 each move one pixel, so a dive covers 2 + 8 = 10 pixels
			    		// before clamping.
			    		if (m_dx < 0) {
						// normal speed .5 x speed (since we set DIVE_DX to 2)
			    			m_x -= 1;
			    		} else {
		    				m_x += 1;
			    		}
			    	}
					if (m_x - m_halfWidth < BOUNDARY_LEFT) {
						m_x = BOUNDARY_LEFT + m_halfWidth;
					} else if (m_x + m_halfWidth > BOUNDARY_RIGHT ) {
						m_x = BOUNDARY_RIGHT - m_halfWidth;					
					}
	    	    }
	    	    break;
	    	}
	    	case STATE_ON_FIRE :
	    	{
	    		m_animationFrame = nextFrame(2,m_animationFrame,true);
				m_currImage = gBurningManImage;
				setDimensions(
					BURNINGMAN_IMG_OFFSETS[m_animationFrame][2]/2,
					BURNINGMAN_IMG_OFFSETS[m_animationFrame][3]/2
				);	    				    			
	    	    break;
	    	}
	    	case STATE_BLOCK :
	    	{
	    		m_animationFrame = 0;
	    		m_currImage = gNormalImage;
	    		m_normalImageIndex = 0;
    	    	setDimensions(
    	    		NORMAL_IMG_OFFSETS[m_normalImageIndex][2]/2,
    	    		NORMAL_IMG_OFFSETS[m_normalImageIndex][3]/2
    	    	);
	    		break;
	    	}
	    	case STATE_CRUSHED :
	    	{
	    		// Frames here are whole images, so the size is the image's own size rather than a
	    		// halved cut.
	    		m_animationFrame = nextFrame(gCowImages.length,m_animationFrame,false);
    			if (m_currImage != gCowImages[m_animationFrame]) {
    				m_currImage = gCowImages[m_animationFrame];
		    		setDimensions(		    				
		   				m_currImage.getWidth(),
			   			m_currImage.getHeight()
			   		);
    			}
	    		break;
	    	}
	    	default :
	    	{
	    	}
	    }
	}

	/**
	 * The clip is saved first and restored at the end, because each strip frame is drawn by
	 * clipping to the frame's box and shifting the strip so the frame's offset lands on that box.
	 */
	public void drawSelf(Graphics g) {
 		int clipX = g.getClipX();
 		int clipY = g.getClipY();
 		int clipWidth = g.getClipWidth();
 		int clipHeight = g.getClipHeight();
 		if (m_currImage == gNormalImage) {
 			// the normal image uses its dimensions to get y coordinate
 	    	g.setClip(
 	    			m_x - m_halfWidth,
 	    			m_y - m_height + m_halfHeight,
 	    			NORMAL_IMG_OFFSETS[m_normalImageIndex][2]/2,
 	    			NORMAL_IMG_OFFSETS[m_normalImageIndex][3]/2
 	    	);
 	    	// For frame 3 the clip is a 12 by 12 box and the strip is drawn 30 pixels left of it.
 	    	g.drawImage(
 	    		m_currImage,
 	    		m_x - m_halfWidth - NORMAL_IMG_OFFSETS[m_normalImageIndex][0]/2,
 	    		m_y - m_height + m_halfHeight - NORMAL_IMG_OFFSETS[m_normalImageIndex][1]/2,
 	    		Graphics.TOP | Graphics.LEFT
 	    	);
 	    } else if (m_currImage == gBurningManImage) {	    		
 	    	g.setClip(
 	    			m_x - m_halfWidth,
 	    			m_y - m_height + m_halfHeight,
 	    			BURNINGMAN_IMG_OFFSETS[m_animationFrame][2]/2,
 	    			BURNINGMAN_IMG_OFFSETS[m_animationFrame][3]/2
 	    	);
 	    	g.drawImage(
 	    		m_currImage,
 	    		m_x - m_halfWidth - BURNINGMAN_IMG_OFFSETS[m_animationFrame][0]/2,
 	    		m_y - m_height + m_halfHeight - BURNINGMAN_IMG_OFFSETS[m_animationFrame][1]/2,
 	    		Graphics.TOP | Graphics.LEFT
 	    	);

	    } else if (m_currImage == gDiveImage) {	    		
	    	// Turns a -1 frame into 0 so it can index the dive tables.
	    	if (m_animationFrame == -1) {
	    		m_animationFrame = 0;
	    	}
	    	if (m_dx < 0) {
	    		// the dive images use their dimensions to get y coordinate
	    		g.setClip(
	    				m_x - m_halfWidth,
	    				m_y - m_height + m_halfHeight,
		    			GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][2]/2,
		    			GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][3]/2
				);
	    		g.drawImage(
	    			gDiveImage,
	    			m_x - m_halfWidth - GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][0]/2,
		    		m_y - m_height + m_halfHeight - GOALIEDIVE_LEFT_IMG_OFFSETS[m_animationFrame][1]/2,
	    			Graphics.TOP | Graphics.LEFT
	    		);
	    	} else {
	    		// the dive images use their dimensions to get y coordinate
	    		g.setClip(
	    				m_x - m_halfWidth,
	    				m_y - m_height + m_halfHeight,
		    			GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][2]/2,
		    			GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][3]/2
				);
	    		g.drawImage(gDiveImage,
	    			m_x - m_halfWidth - GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][0]/2,			    			
	    			m_y - m_height + m_halfHeight - GOALIEDIVE_RIGHT_IMG_OFFSETS[m_animationFrame][1]/2,
	    			Graphics.TOP | Graphics.LEFT
	    		);
	    	}
	    } else {
	    	// the crushed goalie's poof and cow images are drawn whole
	    	g.drawImage(m_currImage, m_x - m_halfWidth, m_y - m_height + m_halfHeight, Graphics.TOP | Graphics.LEFT);
	    }
	 	g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	// Queries
	public boolean isCollision(int x, int y) {
		// Only x is tested, against the half-width plus one pixel on each side. With m_x 40 and
		// half-width 3, x values 36..44 collide.
		if ((m_state == STATE_CRUSHED) || (m_state == STATE_ON_FIRE)) {
			return false;
		} else if (   (x >= m_x - m_halfWidth - 1) 
		   			&& (x <= m_x + m_halfWidth + 1) 
		) {
			return true;
		} else {
			return false;
		}
	}
	
	public void decideOnShot(int shotX) {
		if ((m_state == STATE_CRUSHED) || (m_state == STATE_ON_FIRE)) {
			return;
		}
		// 40% of the time the goalie ignores the shot. Otherwise, if the
		// shot is within half his width he stops moving; if it is within
		// twice his width he dives toward it.
		int chance = Math.abs(GameModel.gGameModel.m_random.nextInt())%100;
    	// Worked with m_x 40, width 7 and half-width 3: a shot at 42 (distance 2) stops him; a
    	// shot at 50 (distance 10, under 14) starts a dive right with m_dx 2; a shot at 60 leaves
    	// his state unchanged. The wander branch can also cut off a running dive.
    	if (chance < 40) {
    		// he acutally does the blatantly obvious
    		m_state = STATE_RANDOM;
    	} else if (Math.abs(shotX - m_x) < m_halfWidth) {
    		// to not walk into it
    		m_state = STATE_RANDOM;
    		m_dx = 0;
    		m_frameCounter = 0;
    	} else if (Math.abs(shotX - m_x) < 2 * m_width) {
    		// Just an average length dive
    		m_state = STATE_DIVE;
    		m_animationFrame = -1;
    		m_frameCounter = 0;
    		if (shotX < m_x) {
    			m_dx = -DIVE_DX;
    		} else {
    			m_dx = DIVE_DX;
    		}
    	}
	}
}
