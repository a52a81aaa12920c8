package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;

/** 
 * CrowdSprite tracks the excitement level of the crowd. The crowd calms down over time.
 */
public class CrowdSprite extends Sprite {
	/**
	 * Lower levels mean a more excited crowd, and 0 is the most excited.
	 */
	private static final int CALM_LEVEL = 3; // level at which crowd is totally calm
	private int m_crowdLevel= CALM_LEVEL;
	private int animCell = 0;
	private int animCount = 0;
	private int crowdCalmCount = 0;
	private boolean m_isDirty = true;
	private static final int MOTION_MULTIPLIER = 2; // number of frames on one cel per level
	private static final int CALM_TIME = 6; // number of animation cycles to wait before calming down one level
	
	public CrowdSprite() {
		reset();
	}
	
	public static void classInit() {
		
	}
	
 	public void reset() {
 		m_crowdLevel = CALM_LEVEL;
	}
 	
 	public void incLevel(int goalCount) {
 		// The level never drops below 0. A goalCount above 2 takes off a second level.
 		if (m_crowdLevel>0) {
 			m_crowdLevel--;
 		}
 		
 		// heightened agitation
 		if ((goalCount>2) && (m_crowdLevel>0)) {
 			m_crowdLevel--;
 		}
 		
 		if (m_crowdLevel<CALM_LEVEL) {
 			// The crowd sounds from SOUND_CROWD up are used, one per level below calm.
 			GameMidlet.m_music.trySound(GameModel.SOUND_CROWD+m_crowdLevel);
 		}
 	}
 	
 	/** advances the crowd animation and gradually calms the crowd **/
	public void handleSelf() {
		handleCounter();

		animCount++;
		// The cel toggles every level*2+1 frames: every frame at level 0 and every 7 frames at
		// calm.
		if (animCount > (m_crowdLevel*MOTION_MULTIPLIER)) {
			if (animCell == 0) {
				animCell = 1;
			} else {
				animCell = 0;
			}
			animCount = 0;
			m_isDirty = true;
			if (m_crowdLevel<CALM_LEVEL) {
				crowdCalmCount++;
				// After more than 6 toggles at an excited level, the crowd calms by one level.
				if (crowdCalmCount>CALM_TIME) {
					crowdCalmCount = 0;
					m_crowdLevel++;
				}
			}
		}

	}


	public void drawSelf(Graphics g) {
	}

}
