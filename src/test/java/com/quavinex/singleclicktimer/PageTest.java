/*
 * Subclasses share the controller and activity fields and use the click and text helpers on views
 * of either page.
 */
package com.quavinex.singleclicktimer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/* Launches MainActivity with both pages for each test, and closes it after */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Skips tests that already destroyed the activity themselves, such as the closing test in
		// CountDownFragmentTest.
		if (!activity.isDestroyed()) {
			CountDownFragment.isBackPressed = true; // as Back does, so no notification is left running
			controller.pause().stop().destroy();
		}
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		// idle() runs every task due at the current clock without advancing it, so work posted by
		// the click finishes before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
