/*
 * Exercises the five-entry high score table against the emulator's memory record store. A fresh
 * table is seeded from NAMES and SCORES. The tests check the position a score would take, and that
 * a tie with an entry ranks below it. They check that an insert shifts the lower entries down, and
 * that a written table reads back with one long name shortened. Each test uses its own store name
 * so their tables never mix.
 */
package com.pelvilio;

import static org.junit.Assert.*;

import com.pelvilio.game.MidletDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** The high score table: order, ties, insertion, the name cut and the record store. */
public class HiscoreFileTest
{
	static final String[] NAMES = {"A", "B", "C", "D", "E"};
	static final int[] SCORES = {50, 40, 30, 20, 10};

	@BeforeClass
	public static void phone() throws Exception
	{
		MidletDriver.start("en-US");	// the record stores live in the emulator
	}

	/**
	 * readFile returns null on success; the arrays are the defaults used when the store holds no
	 * table yet.
	 */
	static HiscoreFile table(String store)
	{
		HiscoreFile file = new HiscoreFile(store, 5);
		assertNull(file.readFile(NAMES, SCORES));
		return file;
	}

	@Test
	public void positionsTiesAndShift()
	{
		HiscoreFile file = table("order");
		assertEquals(0, file.getScorePosition(51));
		// 40 equals B at index 1, and a tie does not qualify, so the new score would go just below
		// it at index 2.
		assertEquals("a tie does not qualify", 2, file.getScorePosition(40));
		assertEquals(-1, file.getScorePosition(10));
		// addScore returns -1 when the score places nowhere, here 3 against a last entry of 10.
		assertEquals(-1, file.addScore("Low", 3));

		// 45 lands at index 1, B to D move down one place and E with 10 falls off the end.
		assertEquals(1, file.addScore("New", 45));
		String[] names = {"A", "New", "B", "C", "D"};
		int[] scores = {50, 45, 40, 30, 20};
		for (int i = 0; i < 5; i++)
		{
			assertEquals(names[i], file.getName(i));
			assertEquals(scores[i], file.getScore(i));
		}
	}

	@Test
	public void storedAndReadBackWithLongNamesCut()
	{
		HiscoreFile file = table("roundtrip");
		file.addScore("Maradona9", 99);
		file.addScore("Ronaldo8", 60);
		assertNull(file.writeFile());

		HiscoreFile again = new HiscoreFile("roundtrip", 5);
		// Placeholder names and zero scores would show only if the stored table were not read
		// back.
		again.readFile(new String[] {"x", "x", "x", "x", "x"}, new int[5]);
		assertEquals("Maradon", again.getName(0));
		assertEquals(99, again.getScore(0));
		assertEquals("Ronaldo8", again.getName(1));
		assertEquals("A", again.getName(2));
		// After inserting 99 and 60 the table is 99, 60, 50, 40, 30, so C's 30 ends it.
		assertEquals(30, again.getScore(4));
	}

	@Test
	public void noStoreNoWrite()
	{
		HiscoreFile file = new HiscoreFile("never", 5);
		// This table was never read, so writeFile reports the open error as its result instead of
		// null.
		assertEquals("Error opening high score records.", file.writeFile());
	}
}
