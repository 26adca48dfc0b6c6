/*
 * Exercises the stopwatch page in real time. Each step sleeps and then idles the main looper so
 * the display's posted updates run. Times are read back as hundredths and checked against ranges
 * wide enough for scheduling delay. Laps are read from the list adapter's row text, and the last
 * test starts the service directly with no page bound to it.
 */
package com.quavinex.singleclicktimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinex.singleclicktimer.stopwatch.FrameTimer_StopWatchService;
import com.quavinex.singleclicktimer.stopwatch.TimeContainer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.regex.Pattern;

public class StopWatchTest extends PageTest {

	/* waits real time, then lets the display's timer posts run */
	private void waitFor(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/* mm:ss:hundredths as a number of hundredths */
	private long hundredths(String time) {
		String[] parts = time.split(":");
		// For example, "01:02:34" gives 1×6000 + 2×100 + 34 = 6234 hundredths.
		return Long.parseLong(parts[0]) * 6000 + Long.parseLong(parts[1]) * 100 + Long.parseLong(parts[2]);
	}

	private String lap(int position) {
		ListView laps = (ListView) activity.findViewById(R.id.sw_listview);
		return ((TextView) laps.getAdapter().getView(position, null, laps)).getText().toString();
	}

	@Test
	public void runCountsRestPausesAndRunGoesOn() throws Exception {
		click(R.id.sw_run_btn);
		assertEquals("REST", text(R.id.sw_run_btn));
		assertEquals("NOTE", text(R.id.sw_reset_btn));
		waitFor(300);
		long running = hundredths(text(R.id.sw_frame_time_format));
		// 300 ms is 30 hundredths. Accepting 25 to 59 allows for lag between the count and what
		// the display last drew, and for sleep overrun.
		assertTrue("running: " + running, running >= 25 && running < 60);

		// A second tap on the run button, now labelled REST, pauses. The 50 ms wait lets the last
		// update land before reading, and 300 ms later the value must be unchanged.
		click(R.id.sw_run_btn);
		assertEquals("RUN", text(R.id.sw_run_btn));
		assertEquals("RESET", text(R.id.sw_reset_btn));
		waitFor(50);
		long paused = hundredths(text(R.id.sw_frame_time_format));
		waitFor(300);
		assertEquals(paused, hundredths(text(R.id.sw_frame_time_format)));

		click(R.id.sw_run_btn);
		waitFor(300);
		long again = hundredths(text(R.id.sw_frame_time_format));
		// Run continues from the paused value rather than from zero.
		assertTrue("from " + paused + " to " + again, again >= paused + 25 && again < paused + 60);
	}

	@Test
	public void noteRecordsLaps() throws Exception {
		click(R.id.sw_run_btn);
		waitFor(200);
		// While running, the reset button acts as NOTE and adds a lap. Lap 2 must fall in 30–99
		// hundredths, so each lap holds the total elapsed time, not the time since the previous
		// lap.
		click(R.id.sw_reset_btn);
		waitFor(200);
		click(R.id.sw_reset_btn);
		assertTrue(lap(0), Pattern.matches("1:   00:00:[1-5]\\d", lap(0)));
		assertTrue(lap(1), Pattern.matches("2:   00:00:[3-9]\\d", lap(1)));
		// Rows after the last lap show only their number.
		assertEquals("3:   ", lap(2));
	}

	@Test
	public void resetWhilePausedClearsTimeAndLaps() throws Exception {
		click(R.id.sw_run_btn);
		waitFor(200);
		click(R.id.sw_reset_btn);
		// NOTE records a lap and RUN then pauses. While paused, the same button acts as RESET.
		click(R.id.sw_run_btn);
		// Drains earlier stop records, so the next one read comes from the reset.
		while (shadowOf(activity.getApplication()).getNextStoppedService() != null)
			;
		// Reset while paused zeroes the display, clears the laps and stops the stopwatch service.
		click(R.id.sw_reset_btn);
		assertEquals("00:00:00", text(R.id.sw_frame_time_format));
		assertEquals("1:   ", lap(0));
		assertEquals(FrameTimer_StopWatchService.class.getName(),
				shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void startBeforeAPageBindsStillCounts() {
		// The service starts with no StopWatch attached, so stopWatch is null and only
		// TimeContainer is started.
		Robolectric.buildService(FrameTimer_StopWatchService.class).create().startCommand(0, 1);
		assertEquals(TimeContainer.STATE_RUNNING, TimeContainer.getInstance().getCurrentState());
	}
}
