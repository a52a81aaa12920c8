/*
 * Checks the game clock against real sleeps: elapsed time is stretched by the ratio of the last
 * two start arguments, the count stops at zero, and time between pauseTimer and restartTimer is
 * left out.
 */
package com.pelvilio;

import static org.junit.Assert.*;

import org.junit.Test;

/** The game clock: scaled time, the clamp at zero, and paused time left out. */
public class CountdownTimerTest
{
	@Test
	public void elapsedTimeIsScaled() throws Exception
	{
		CountdownTimer timer = new CountdownTimer();
		// With 3 and 2 as the last two arguments, a 1000 ms sleep must read as 1500 to 1799 ms, so
		// 10 s less 1.5 s leaves 9 whole seconds.
		timer.startTimer(0, 10, 3, 2);
		Thread.sleep(1000);
		long ms = timer.elapsedTimeMS();
		assertTrue(ms + " ms", ms >= 1500 && ms < 1800);
		assertTrue(timer.hasChanged());
		assertEquals(9, timer.m_secondsLeft);
		assertFalse(timer.isOver());
	}

	@Test
	public void clampedAtZero() throws Exception
	{
		CountdownTimer timer = new CountdownTimer();
		// 100 ms at a factor of 1000 is 100 s, more than the timer was started with, so the count
		// must stop at 0 and report over.
		timer.startTimer(1, 0, 1000, 1);
		Thread.sleep(100);
		assertTrue(timer.hasChanged());
		assertEquals(0, timer.m_secondsLeft);
		assertTrue(timer.isOver());
	}

	@Test
	public void pausedTimeIsNotCounted() throws Exception
	{
		CountdownTimer timer = new CountdownTimer();
		timer.startTimer(0, 10, 10, 1);
		Thread.sleep(100);
		timer.pauseTimer();
		// At a factor of 10 the 100 ms before the pause is 1 s, leaving 9; counting these 600 ms
		// would take 6 s more.
		Thread.sleep(600);
		timer.restartTimer();
		assertTrue(timer.hasChanged());
		assertEquals(9, timer.m_secondsLeft);
	}
}
