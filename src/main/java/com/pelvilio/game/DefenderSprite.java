/*
 * Runs the defender's per-frame state machine and draws the matching cell from its sprite sheets.
 * While seeking it walks toward m_seekX at DEFENDER_SEEK_SPEED. A fall plays fall cells 1 to 3,
 * rests in the fallen state, shows cells 3 to 5 while getting up and returns to seeking. The
 * on-fire state loops the goalie's burning-man cells. Each cell change goes through setDimensions,
 * whose values drawSelf uses as its clip window; blocking is allowed only while seeking.
 */
package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * DefenderSprite keeps track of position and blocking motion.
 */
public class DefenderSprite extends Sprite {
	public static final int DEFENDER_SEEK = 4001;
	public static final int DEFENDER_ONFIRE = 4002;
	public static final int DEFENDER_FALLING = 4003;
	public static final int DEFENDER_FALLEN = 4004;
	public static final int DEFENDER_GETTING_UP = 4005;

	public static final int DEFENDER_BOTTOM = 38; // lowest point of standing pose
	public static final int BOUNDING_WIDTH = 9; // collision detection bounding width
	/**
	 * Also the count of falling cells: the fall ends after cell NUM_BLOCKS_FALL-1 = 3, and getting
	 * up restarts from that cell.
	 */
	public static final int NUM_BLOCKS_FALL = 4;

	// x,y,width,height of each cell in png, from left to right
	// for normal
	private static int[][] IMG_OFFSETS = {{0,0,15,28},{15,0,15,28},{30,2,20,26},{50,2,22,26}, {72,1,20,27}, {92,1,16,27}};
	// for falling
	private static int[][] IMG_FALL_OFFSETS = {{0,0,15,21},{15,7,16,14},{31,10,27,11},{58,7,21,14}, {79,5,15,16}, {94,1,14,20}};

	/**
	 * Target x that the seek state walks toward, set through setSeekLocation.
	 */
	public int m_seekX;
	public int m_halfWidth = 5;
	/**
	 * Last walking frame whose geometry was applied; -1 forces the first update.
	 */
	private int m_lastFrame = -1;
	private int m_animationFrame;
	/**
	 * Shifts the image against the clip window so the wanted cell shows through.
	 */
	private int m_offx;
	private int m_offy;
	private Image m_currImage;
	public short m_numBlocks;
	
	private static Image gNormalImage;
	private static Image gFallImage;
	
	/**
	 * Load these before constructing a defender, since reset copies gNormalImage into m_currImage.
	 */
	public static void classInit() {
		gFallImage = Sprite.loadImage("/midfielderFall.png");
		gNormalImage = Sprite.loadImage("/midfielder.png");
	}
	
	public DefenderSprite() {
		reset();
	}
	
	/**
	 * Ties m_y to the height. Frame 0 gives height 14 and half height 7, so m_y is 31, and
	 * drawSelf's top edge works out to DEFENDER_BOTTOM - m_height = 24.
	 */
	public void setDimensions(int width,int height) {
		m_width = width;
		m_height = height;
		m_halfWidth = width / 2;
		m_halfHeight = height / 2;
		this.m_y = DEFENDER_BOTTOM-m_halfHeight;
	}
	
	public void reset() {
		m_x = 110;
		m_state = DEFENDER_SEEK;
		m_currImage = gNormalImage;
		m_animationFrame = 0;
		setDimensions(IMG_OFFSETS[m_animationFrame][2]/2,IMG_OFFSETS[m_animationFrame][3]/2);
		m_offx = IMG_OFFSETS[m_animationFrame][0];
		m_offy = IMG_OFFSETS[m_animationFrame][1];
		m_numBlocks = 0;
	}
	
	public void setSeekLocation(int seekX) {
		this.m_seekX = seekX;
	}
	
	/**
	 * Entering FALLING or GETTING_UP restarts the frame at 0, which both states treat as their
	 * starting point; other states keep the current frame.
	 */
	public void setState(int state,int duration,int nextState) {
		if ((state == DEFENDER_FALLING) || (state == DEFENDER_GETTING_UP)) {
			m_animationFrame = 0;
		}
		super.setState(state, duration, nextState);
	}
	
	public void handleSelf() {
		handleCounter();

		switch (m_state) {
			case DEFENDER_SEEK:

				// A dead band of 2 on each side stops back-and-forth stepping. With m_seekX 60,
				// m_x 57 walks right, while 58..62 stands on cell 0.
				if (m_x < m_seekX-2) {
					m_x+=GameModel.DEFENDER_SEEK_SPEED;
					m_animationFrame = nextFrame(6,m_animationFrame,true);
				} else if (m_x > m_seekX+2) {
					m_x-=GameModel.DEFENDER_SEEK_SPEED;
					m_animationFrame = prevFrame(6,m_animationFrame,true);
				} else {
					m_animationFrame = 0;
				}
				
				// Geometry is refreshed only on a frame change or when a fire or fall sheet is
				// still set, which also restores the normal sheet after those states.
				if ((m_animationFrame != m_lastFrame) || (m_currImage != gNormalImage)) {
					m_currImage = gNormalImage;
					m_lastFrame = m_animationFrame;
					setDimensions(IMG_OFFSETS[m_animationFrame][2]/2,IMG_OFFSETS[m_animationFrame][3]/2);
					m_offx = IMG_OFFSETS[m_animationFrame][0]/2;
					m_offy = IMG_OFFSETS[m_animationFrame][1]/2;
				}
				break;
				
			case DEFENDER_ONFIRE:
				m_animationFrame = nextFrame(2,m_animationFrame,true);
				m_currImage = GoalieSprite.gBurningManImage;
				setDimensions(GoalieSprite.BURNINGMAN_IMG_OFFSETS[m_animationFrame][2]/2,GoalieSprite.BURNINGMAN_IMG_OFFSETS[m_animationFrame][3]/2);
				m_offx = GoalieSprite.BURNINGMAN_IMG_OFFSETS[m_animationFrame][0]/2;
				m_offy = GoalieSprite.BURNINGMAN_IMG_OFFSETS[m_animationFrame][1]/2;
				break;
				
			case DEFENDER_FALLING:
				// Cells 1 to 3 show one per tick; the tick after cell 3 enters FALLEN for 30 with
				// GETTING_UP queued.
				if (m_animationFrame >= NUM_BLOCKS_FALL-1) {
					setState(DEFENDER_FALLEN,30,DEFENDER_GETTING_UP);
				} else {
					m_animationFrame++;
					setDimensions(IMG_FALL_OFFSETS[m_animationFrame][2]/2,IMG_FALL_OFFSETS[m_animationFrame][3]/2);
					m_offx = IMG_FALL_OFFSETS[m_animationFrame][0]/2;
					m_offy = IMG_FALL_OFFSETS[m_animationFrame][1]/2;
				}
				m_currImage = gFallImage;
				break;
				
			case DEFENDER_FALLEN:
				m_currImage = gFallImage;
				m_animationFrame = 0;
				setDimensions(IMG_FALL_OFFSETS[0][2]/2,IMG_FALL_OFFSETS[0][3]/2);
				m_offx = IMG_FALL_OFFSETS[0][0]/2;
				m_offy = IMG_FALL_OFFSETS[0][1]/2;
				break;
				
			case DEFENDER_GETTING_UP:
				m_currImage = gFallImage;
				// Frame 0 from setState jumps to cell 3, then 4 and 5. Frame 6 is not drawn, and
				// the next tick returns to SEEK.
				if (m_animationFrame == 0) {
					m_animationFrame = NUM_BLOCKS_FALL-1;
				} else if (m_animationFrame >= 6) {
					setState(DEFENDER_SEEK, -1, DEFENDER_SEEK);
				} else {
					m_animationFrame++;
				}
				// Guards the table lookup, since frame 6 has no fall cell.
				if (m_animationFrame < 6) {
					setDimensions(IMG_FALL_OFFSETS[m_animationFrame][2]/2,IMG_FALL_OFFSETS[m_animationFrame][3]/2);
					m_offx = IMG_FALL_OFFSETS[m_animationFrame][0]/2;
					m_offy = IMG_FALL_OFFSETS[m_animationFrame][1]/2;
				}
				break;
		}
	}

	public boolean isCollision(int x,int y) {
        // Only x is tested, inclusive of m_halfWidth+1 on each side; m_x 60 with half width 3
        // covers 56..64.
        if ((x>=m_x - m_halfWidth-1) && (x<=m_x+m_halfWidth+1)) {
                return true;
        }

        return false;
	}

	public boolean canBlock() {
        return (m_state == DEFENDER_SEEK);
	}

	public void drawSelf(Graphics g) {
        int cx;
        int cy;
        int cw;
        int ch;
		
        // The clip is saved and restored so later drawing is not limited to this cell window.
        cx = g.getClipX();
        cy = g.getClipY();
        cw = g.getClipWidth();
        ch = g.getClipHeight();
        // The window is m_width wide and twice m_height tall, starting at DEFENDER_BOTTOM -
        // m_height.
        g.setClip(m_x - m_halfWidth, m_y - m_height + m_halfHeight, m_width, m_height*2);
        g.drawImage(m_currImage, m_x - m_halfWidth-m_offx, m_y - m_height + m_halfHeight-m_offy, Graphics.TOP|Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
	}

}
