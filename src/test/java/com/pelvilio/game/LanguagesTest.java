/*
 * Starts the MIDlet with a Spanish locale and follows the menu, help, a game, its pause and quit,
 * and the high scores. At each step the test checks the Spanish labels, titles and texts. Commands
 * are chosen by their Spanish labels, so a missing translation fails with the labels found listed.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.HiScoreDisplay;
import com.pelvilio.MainMenuScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** With a Spanish phone the soft keys, menu, help, high score and effect texts are Spanish. */
public class LanguagesTest
{
	@Test
	public void spanishPhone() throws Exception
	{
		GameMidlet midlet = MidletDriver.start("es-ES");
		MainMenuScreen menu = (MainMenuScreen) MidletDriver.awaitCurrent(MainMenuScreen.class, 8000);
		assertEquals("[SELEC, SALIR]", MidletDriver.labels().toString());
		// The menu's private item text, read by reflection.
		assertEquals("Nuevo juego", MidletDriver.field(menu, "SEL_NEW_GAME"));

		MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELEC");
		assertEquals("Como Jugar", ((Form) MidletDriver.awaitCurrent(Form.class, 2000)).getTitle());
		assertTrue(MidletDriver.labels().contains("ATRAS"));
		MidletDriver.command("ATRAS");

		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);
		MidletDriver.action(Canvas.UP);
		MidletDriver.newGame();
		// A new EffectSprite is made only to read its private text table; index 2 is the goal
		// text.
		String[] effects = (String[]) MidletDriver.field(new EffectSprite(), "gPresentatationStrings");
		assertEquals("¡Gol!+1", effects[2]);
		// DOWN during play pauses, so the pause commands must now be in Spanish.
		MidletDriver.action(Canvas.DOWN);
		assertEquals("[CONT, SALIR]", MidletDriver.labels().toString());
		MidletDriver.command("SALIR");
		// Quitting asks to confirm, answered with the Spanish yes.
		MidletDriver.command("SÍ");
		MidletDriver.awaitCurrent(MainMenuScreen.class, 2000);

		// Three DOWN presses from the top reach the high scores item.
		for (int i = 0; i < 3; i++)
			MidletDriver.action(Canvas.DOWN);
		MidletDriver.command("SELEC");
		assertEquals("Puntuaciones", ((Form) MidletDriver.awaitCurrent(Form.class, 2000)).getTitle());
		// The title is also kept in a static field of HiScoreDisplay.
		assertEquals("Puntuaciones", HiScoreDisplay.HISCORE_TITLE);
	}
}
