/*
 * Checks the first view of both pages. The countdown shows zero and Pause, with eighteen presets
 * from 10 sec to 60 min. The stopwatch shows zero with RUN and RESET, and twenty lap rows exist
 * before any lap is noted.
 */
package com.quavinex.singleclicktimer;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

public class MainActivityTest extends PageTest {

	@Test
	public void opensBothPages() {
		assertEquals("00:00:00", text(R.id.frame_time_format));
		assertEquals("Pause", text(R.id.pause_btn));
		GridView gridview = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(18, gridview.getAdapter().getCount());
		assertEquals("10 sec", ((Button) gridview.getAdapter().getView(0, null, gridview)).getText().toString());
		assertEquals("60 min", ((Button) gridview.getAdapter().getView(17, null, gridview)).getText().toString());

		assertEquals("00:00:00", text(R.id.sw_frame_time_format));
		assertEquals("RUN", text(R.id.sw_run_btn));
		assertEquals("RESET", text(R.id.sw_reset_btn));
		// Twenty rows exist even with no laps, and StopWatchTest shows them as numbered blanks
		// such as "1:   ".
		assertEquals(20, ((ListView) activity.findViewById(R.id.sw_listview)).getAdapter().getCount());
	}
}
