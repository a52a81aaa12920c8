/*
 * Checks the sound option: the MusicSpy installed over the game's music notes each play and stop.
 * After the options screen opens, RIGHT turns the sound off and stops the music, and LEFT turns it
 * on and plays sound 0 right away.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;
import com.pelvilio.OptionScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** LEFT or RIGHT toggles the sound and starts or stops the music at once; BACK returns. */
public class OptionsTest
{
	@Test
	public void toggleSound() throws Exception
	{
		MidletDriver.startAtMenu();
		// Installed before opening options so every call made there is noted.
		MusicSpy music = MusicSpy.install();
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		MidletDriver.awaitCurrent(OptionScreen.class, 2000);
		// The screen can be current before its commands are added; waiting for BACK avoids reading
		// it too soon.
		MidletDriver.await("its soft keys", 2000, () -> MidletDriver.labels().contains("BACK"));
		assertTrue(music.getSoundStatus());

		// Earlier calls are cleared so only this key press's calls are checked.
		music.calls.removeAllElements();
		MidletDriver.action(Canvas.RIGHT);
		assertFalse(music.getSoundStatus());
		assertTrue(music.calls.contains("stop"));

		music.calls.removeAllElements();
		MidletDriver.action(Canvas.LEFT);
		assertTrue(music.getSoundStatus());
		assertTrue(music.calls.contains("play0"));

		MidletDriver.command("BACK");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
	}
}
