/*
 * Stand-in for the handset maker's game API (com.motorola.game), which no registry serves.
 * Only what the game calls: a MIDI theme read from the class path.
 */
package com.motorola.game;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;

public class BackgroundMusic
{
	Sequence m_sequence;

	private BackgroundMusic(Sequence sequence)
	{
		m_sequence = sequence;
	}

	/**
	 * Reads the named Standard MIDI file from the root of the class path; throws when it is
	 * missing or is no MIDI file.
	 */
	public static BackgroundMusic createBackgroundMusic(String name) throws IOException
	{
		InputStream in = BackgroundMusic.class.getResourceAsStream("/" + name);
		if (in == null)
			throw new IOException("No such music: " + name);
		try
		{
			return new BackgroundMusic(MidiSystem.getSequence(in));
		} catch (InvalidMidiDataException e)
		{
			throw new IOException(name + ": " + e.getMessage());
		} finally
		{
			in.close();
		}
	}
}
