package com.pelvilio.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** The phone's locale picks the language by its prefix; any other gives English. */
public class GameMidletLocaleTest
{
	static void phoneIn(String locale, int lang, String next)
	{
		System.setProperty("microedition.locale", locale);
		new GameMidlet();
		assertEquals(locale, lang, GameMidlet.curLang);
		assertEquals(locale, next, GameMidlet.NEXT_LABEL);
	}

	@Test
	public void languageByPrefix() throws Exception
	{
		MidletDriver.start("en-US");
		phoneIn("es_MX", 7, "SIG");
		phoneIn("fr-FR", 8, "SUIV.");
		phoneIn("de", 9, "WEIT.");
		phoneIn("it-IT", 10, "SUCC");
		phoneIn("pt-BR", 0, "NEXT");
	}
}
