/*
 * Stand-in for the handset maker's game API (com.motorola.game), which no registry serves.
 * Only what the game calls: background music played through the JDK's MIDI sequencer. The
 * sound device itself is not rebuilt: where the machine has none, the music is skipped.
 */
package com.motorola.game;

import javax.sound.midi.Sequencer;
import javax.sound.midi.MidiSystem;

public class GameScreen
{
	private Sequencer m_sequencer;

	/**
	 * Stops what plays, then plays music (looping when loop is true); null only stops.
	 */
	public synchronized void playBackgroundMusic(BackgroundMusic music, boolean loop)
	{
		if (m_sequencer != null)
		{
			m_sequencer.close();
			m_sequencer = null;
		}
		if (music == null)
			return;
		try
		{
			Sequencer sequencer = MidiSystem.getSequencer();
			sequencer.open();
			sequencer.setSequence(music.m_sequence);
			sequencer.setLoopCount(loop ? Sequencer.LOOP_CONTINUOUSLY : 0);
			sequencer.start();
			m_sequencer = sequencer;
		} catch (Exception e)
		{
			System.out.println("No music: " + e.getMessage());
		}
	}
}
