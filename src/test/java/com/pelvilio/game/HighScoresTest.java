/*
 * Opens High Scores from the menu of a fresh emulator with an empty memory record store. It checks
 * that the default table is seeded and shown as one form item. It also checks that the table is
 * then kept as a single record, and that BACK returns to the menu.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.HiscoreFile;
import com.pelvilio.MainMenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The five best, seeded on a new phone and kept in the record store; BACK returns. */
public class HighScoresTest
{
	@Test
	public void defaultTableFromTheRecordStore() throws Exception
	{
		GameMidlet midlet = MidletDriver.startAtMenu();
		// Three DOWN presses move from New Game to High Scores, the fourth item.
		for (int i = 0; i < 3; i++)
			MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		Form table = (Form) MidletDriver.awaitCurrent(Form.class, 2000);
		assertEquals("High Scores", table.getTitle());
		assertEquals(1, table.size());
		// Only BACK carries a label; the other command's label is empty.
		assertEquals("[, BACK]", MidletDriver.labels().toString());

		HiscoreFile shown = midlet.gHiscoreDisplay.getHiscores();
		// The seeded defaults: five names, each with 10 points.
		String[] names = {"Ace", "Max", "Zed", "Kit", "Bo"};
		for (int i = 0; i < 5; i++)
		{
			assertEquals(names[i], shown.getName(i));
			assertEquals(10, shown.getScore(i));
		}
		// Opening with false fails unless the store exists, so this shows the defaults were
		// written when shown.
		assertEquals("the table is kept", 1, RecordStore.openRecordStore("highscores", false).getNumRecords());

		MidletDriver.command("BACK");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
	}
}
