package com.quavinex.singleclicktimer;

import android.app.Activity;
import android.app.Application;

import java.util.Random;

public class TimerApplication extends Application  {
	
	/**
	 * Remaining countdown milliseconds, shared statically. The notification reads this value every
	 * second.
	 */
	private static long currMillsUntilFinished = 0;
	public static long getCurrMillsUntilFinished() {
		return currMillsUntilFinished;
	}

	public static void setCurrMillsUntilFinished(long currMillsUntilFinished) {
		TimerApplication.currMillsUntilFinished = currMillsUntilFinished;
	}

	private static Activity mCurrentActivity = null;
	
	private static TimerApplication timerApplication;
	
	/**
	 * Returns the object registered in onCreate. A call made before onCreate builds a separate
	 * instance that has no context.
	 */
	public static TimerApplication getInstance() {
	      if (timerApplication == null) {
	    	  timerApplication = new TimerApplication();
	      }
	      return timerApplication;
	   }

	@Override
	public void onCreate() {
		super.onCreate();
		timerApplication = this;
	}
	
	/*Returns the current activity
	 * 
	 * */

	public static Activity getCurrentActivity() {
		return mCurrentActivity;
	}
	/*
	 *Sets the current activity */

	public static void setCurrentActivity(Activity mCurrentActivity) {
		TimerApplication.mCurrentActivity = mCurrentActivity;
	}
	
	public static int randInt(int min, int max)  {

	    // NOTE: Usually this should be a field rather than a method
	    // variable so that it is not re-seeded every call.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    // Both bounds are inclusive, so randInt(1, 6) yields 1 to 6. max - min + 1 must be
	    // positive, or nextInt throws IllegalArgumentException.
	    return randomNum;
	}
}
