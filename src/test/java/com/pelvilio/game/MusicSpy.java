package com.pelvilio.game;

import java.util.Vector;

/** The game's own MusicScreen, noting what the game asks of it. */
public class MusicSpy extends MusicScreen
{
	public final Vector calls = new Vector();

	public static MusicSpy install()
	{
		MusicSpy spy = new MusicSpy();
		GameMidlet.m_music = spy;
		return spy;
	}

	public void trySound(int sound)
	{
		calls.addElement("play" + sound);
		super.trySound(sound);
	}

	public void stopSound()
	{
		calls.addElement("stop");
		super.stopSound();
	}
}
