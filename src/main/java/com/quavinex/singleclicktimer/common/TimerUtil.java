/*
 * Formats a millisecond count as two-digit HH:MM:SS and keeps the last computed parts in shared
 * fields for the getters. It also has two helpers that reverse an ObjectItem array.
 */
package com.quavinex.singleclicktimer.common;

import com.quavinex.singleclicktimer.stopwatch.ObjectItem;

import java.text.NumberFormat;

public class TimerUtil {

	private static TimerUtil instance;

	public static TimerUtil getInstance() {
		if (instance == null) {
			instance = new TimerUtil();
		}
		return instance;
	}
	
	int secs;
	int mins;
	int hrs;

	
	public int getSecs() {
		return secs;
	}

	public int getMins() {
		return mins;
	}

	public int getHrs() {
		return hrs;
	}

	public String convertMillsToTimeFormat(long millisUntilFinished)
	{
		
		// The parts are wrapped to clock ranges. For 3,725,000 ms that gives 5 seconds, 62 % 60 =
		// 2 minutes and 1 hour, which formats as "01:02:05". A count of 25 hours shows as "01".
		secs = (int) (millisUntilFinished / 1000) % 60;
		mins = (int) ((millisUntilFinished / (1000 * 60)) % 60);
		hrs = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
		NumberFormat f = NumberFormat.getInstance();
		f.setMinimumIntegerDigits(2);
		String hours = f.format(hrs);
		String minutes = f.format(mins);
		String seconds = f.format(secs);
		String time_display  = hours+":"+minutes+":"+seconds;
		return time_display;
	}
	
private ObjectItem[] reverseArray(ObjectItem array[])
{


  // Swaps ends toward the middle and changes the passed array in place. An odd-length array keeps
  // its middle element where it is.
  for (int k = 0; k < array.length / 2; k++) {
     ObjectItem temp = array[k];
     array[k] = array[array.length - (k + 1)];
     array[array.length - (k + 1)] = temp;
  }

return array;
}

private ObjectItem[] reverseObjectItem(ObjectItem localObjectItem[])
{
	// Unlike reverseArray, this fills a new array and leaves the argument unchanged.
	ObjectItem tempObjectItem[] = new ObjectItem[localObjectItem.length];
	for(int i = localObjectItem.length-1,j = 0; i >= 0; i--,j++)
		tempObjectItem[i] = localObjectItem[j];
	return tempObjectItem;
}

}
