package com.pelvilio.game;

import com.motorola.game.BackgroundMusic;

/**
 * If the MIDI file fails to load, m_midi stays null and trySound does nothing.
 */
public class MusicScreen extends com.motorola.game.GameScreen {

	private final static int NUMBER_OF_SOUNDS = 10;
	private BackgroundMusic m_midi;
	private boolean bSoundStatus;

	public MusicScreen() 
	{
		bSoundStatus = true;
		try {
			m_midi = BackgroundMusic.createBackgroundMusic("kc.mid");
		} catch (Exception e) {
			System.out.println(e);	// we've been disabled
		}
	}

	public void trySound(int sound) 
	{
		if (   (m_midi != null)
			&& (bSoundStatus == true)
		) {
			// Only the theme is played. Other sounds do nothing, as does any call while sound is
			// switched off.
			if (sound == GameModel.SOUND_THEME)
			{
				GameMidlet.m_music.playBackgroundMusic(
					m_midi,true
				);		
			}   
		}
	}

	public void stopSound() 
	{
		GameMidlet.m_music.playBackgroundMusic(
			null,false
		);
	}
	
	/**
	 * Toggling starts or stops the music at once.
	 */
	public void toggleSoundStatus() { 
		bSoundStatus = !bSoundStatus; 
		// On toggle we should refire
		if (bSoundStatus == true)
			this.trySound(GameModel.SOUND_THEME);
		else
			this.stopSound();
	}
	
	public void restartSound() {
		if (bSoundStatus == true)
			this.trySound(GameModel.SOUND_THEME);
	}
	
	public boolean getSoundStatus() { return bSoundStatus; }
}
