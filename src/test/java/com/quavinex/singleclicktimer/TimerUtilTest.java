/*
 * Checks that convertMillsToTimeFormat splits milliseconds into hours, minutes and seconds,
 * dropping leftover milliseconds.
 */
package com.quavinex.singleclicktimer;

import static org.junit.Assert.assertEquals;

import com.quavinex.singleclicktimer.common.TimerUtil;

import org.junit.Test;

public class TimerUtilTest {

	@Test
	public void convertsMillsToHoursMinutesSeconds() {
		TimerUtil util = TimerUtil.getInstance();
		assertEquals("00:00:00", util.convertMillsToTimeFormat(0));
		assertEquals("00:00:09", util.convertMillsToTimeFormat(9999));
		// 3723000 ms is 3723 s, which is 1 h 2 min 3 s. The 9999 and 3599999 cases show truncation
		// rather than rounding.
		assertEquals("01:02:03", util.convertMillsToTimeFormat(3723000));
		assertEquals("00:59:59", util.convertMillsToTimeFormat(3599999));
	}
}
