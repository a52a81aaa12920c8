package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.HiScoreDisplay;
import com.pelvilio.HiscoreFile;
import com.pelvilio.MainMenuScreen;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** A score that beats an entry asks for a name, saves it in "highscores" and shows the table. */
public class HighScoreEntryTest
{
	@Test
	public void nameSavedAndMarked() throws Exception
	{
		GameMidlet midlet = MidletDriver.start("en-US");
		// a table of zeros, so that the Try Kicking bonus (5) beats its first entry
		new HiscoreFile("highscores", 5).readFile(HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES, new int[5]);
		MidletDriver.awaitCurrent(MainMenuScreen.class, 8000);
		MidletDriver.newGame();
		MidletDriver.runOutClock();
		MidletDriver.command("NEXT");

		Form entry = (Form) MidletDriver.awaitCurrent(Form.class, 2000);
		assertEquals("Name Entry", entry.getTitle());
		TextField name = (TextField) entry.get(1);
		assertEquals(6, name.getMaxSize());
		name.setString("Pele");
		MidletDriver.command("DONE");

		assertEquals("passed through the saving screen", GameMidlet.MIDLET_MODE_SAVE_DISPLAY, midlet.m_midletMode);
		Form table = (Form) MidletDriver.awaitCurrent(Form.class, 2000);
		assertEquals("High Scores", table.getTitle());
		assertEquals("[NEXT, ]", MidletDriver.labels().toString());
		HiscoreFile stored = new HiscoreFile("highscores", 5);
		stored.readFile(HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES, HiScoreDisplay.DEFAULT_HIGH_SCORE_SCORES);
		assertEquals("Pele", stored.getName(0));
		assertEquals(5, stored.getScore(0));

		MidletDriver.command("NEXT");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
	}
}
