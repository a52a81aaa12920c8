/*
 * Opens How to Play and About from the main menu through soft keys and menu key presses. Each
 * form's text is gathered from its items to look for a known phrase, and BACK must return to the
 * menu each time.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** How to Play and About are text screens; BACK returns to the menu. */
public class HelpAboutTest
{
	/**
	 * Joins the text of every item; each item of these forms is cast to StringItem.
	 */
	static String text(Form form)
	{
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < form.size(); i++)
			all.append(((StringItem) form.get(i)).getText());
		return all.toString();
	}

	@Test
	public void helpAndAboutThenBack() throws Exception
	{
		MidletDriver.startAtMenu();
		// One DOWN from New Game selects How to Play, the second item.
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		Form help = (Form) MidletDriver.awaitCurrent(Form.class, 2000);
		assertEquals("How To Play", help.getTitle());
		assertTrue(text(help).indexOf("1,2,3, and 6") >= 0);
		MidletDriver.command("BACK");

		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		// Four DOWN presses reach About, the last item, where the pointer stops however far it had
		// moved before.
		for (int i = 0; i < 4; i++)
			MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		Form about = (Form) MidletDriver.awaitCurrent(Form.class, 2000);
		assertEquals("About", about.getTitle());
		assertTrue(text(about).indexOf("All rights reserved") >= 0);
		MidletDriver.command("BACK");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
	}
}
