package com.pelvilio.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** The phone's locale picks the language by its prefix; any other, or none, gives English. */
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
		System.clearProperty("microedition.locale");	// a phone that reports no locale
		new GameMidlet();
		assertEquals(0, GameMidlet.curLang);
		assertEquals("NEXT", GameMidlet.NEXT_LABEL);
		phoneIn("pt-BR", 0, "NEXT");
	}
}
