/*
 * Tests the shared TimeContainer singleton directly with real sleeps. stopAndReset before each
 * test clears any state earlier tests left in it.
 */
package com.quavinex.singleclicktimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavinex.singleclicktimer.stopwatch.TimeContainer;

import org.junit.Before;
import org.junit.Test;

public class TimeContainerTest {
	private final TimeContainer time = TimeContainer.getInstance();

	@Before
	public void setUp() {
		time.stopAndReset();
	}

	private static void assertAbout(long expected, long actual) {
		// Accepts from the expected value up to 300 ms over, so an expected 200 passes for 200
		// through 499.
		assertTrue("expected about " + expected + " ms, was " + actual, actual >= expected && actual < expected + 300);
	}

	@Test
	public void countsWhileRunningAndHoldsWhenPaused() throws Exception {
		time.start();
		Thread.sleep(200);
		assertAbout(200, time.getElapsedTime());
		time.pause();
		long paused = time.getElapsedTime();
		Thread.sleep(200);
		assertEquals(paused, time.getElapsedTime());
		assertEquals(TimeContainer.STATE_PAUSED, time.getCurrentState());
		time.start();
		Thread.sleep(200);
		assertAbout(paused + 200, time.getElapsedTime());
	}

	@Test
	public void resetRestartsWhenRunningAndStopsWhenPaused() throws Exception {
		time.start();
		Thread.sleep(200);
		// Reset while running restarts the count from zero and keeps it running, so 100 ms later
		// the elapsed time is about 100.
		time.reset();
		assertEquals(TimeContainer.STATE_RUNNING, time.getCurrentState());
		Thread.sleep(100);
		assertAbout(100, time.getElapsedTime());
		time.pause();
		// Reset while paused stops and zeroes the count, and it no longer grows.
		time.reset();
		Thread.sleep(100);
		assertEquals(0, time.getElapsedTime());
		assertEquals(TimeContainer.STATE_STOPPED, time.getCurrentState());
	}
}
