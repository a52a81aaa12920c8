/*
 * Starts the midlet under the en-US locale and times the splash sequence from a start stamp until
 * the main menu shows its SELECT and EXIT commands.
 */
package com.pelvilio.game;

import static org.junit.Assert.*;

import com.pelvilio.MainMenuScreen;
import com.pelvilio.SplashCanvas;

import org.junit.Test;

/** The title splash, 2.2 s later the legal splash, 2.2 s later the main menu. */
public class StartTest
{
	@Test
	public void titleThenLegalThenMenu() throws Exception
	{
		MidletDriver.start("en-US");
		long t0 = System.currentTimeMillis();
		SplashCanvas splash = (SplashCanvas) MidletDriver.awaitCurrent(SplashCanvas.class, 3000);
		MidletDriver.await("title painted", 1000, () -> !splash.bTitle);
		Thread.sleep(3000);
		// One canvas object serves both splashes, so after 3 s the same instance must still be
		// current.
		assertSame("the legal splash still shows after 3 s", splash, MidletDriver.current());
		MidletDriver.awaitCurrent(MainMenuScreen.class, 4000);
		// Two splashes of 2.2 s each make 4.4 s, so the menu must not appear before 4 s.
		assertTrue(System.currentTimeMillis() - t0 >= 4000);
		assertEquals("[SELECT, EXIT]", MidletDriver.labels().toString());
	}
}
