package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;
import com.pelvilio.OptionScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu draws its items; UP/DOWN move the pointer and stop at the ends; SELECT opens; EXIT ends. */
public class MainMenuTest
{
	/** Counts the white (selected row) pixels the menu draws over its background. */
	static int whitePixels(MainMenuScreen menu)
	{
		Image img = Image.createImage(menu.getWidth(), 80);
		menu.paint(img.getGraphics());
		int[] rgb = new int[img.getWidth() * 80];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), 80);
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF)
				n++;
		return n;
	}

	@Test
	public void pointerMovesStopsAndSelects() throws Exception
	{
		GameMidlet midlet = MidletDriver.startAtMenu();
		MainMenuScreen menu = (MainMenuScreen) MidletDriver.current();
		assertTrue("menu items are drawn", whitePixels(menu) > 20);

		MidletDriver.action(Canvas.UP);			// already at the top: stays on New Game
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELECT");
		MidletDriver.awaitCurrent(OptionScreen.class, 2000);
		MidletDriver.command("BACK");

		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		for (int i = 0; i < 7; i++)
			MidletDriver.action(Canvas.DOWN);	// stops at About
		MidletDriver.action(Canvas.UP);
		MidletDriver.command("SELECT");
		assertEquals("High Scores", ((Form) MidletDriver.awaitCurrent(Form.class, 2000)).getTitle());
		MidletDriver.command("BACK");

		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		MidletDriver.command("EXIT");
		MidletDriver.await("the MIDlet ends", 2000, () -> MIDletBridge.getMIDletContext(midlet) == null);
	}
}
