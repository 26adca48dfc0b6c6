package com.quavinex.singleclicktimer.stopwatch;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeContainer {
	
	private static TimeContainer instance = null;
	
	public static final String STATE_CHANGED = "state_changed";

	public static final int STATE_STOPPED = 0;
	public static final int STATE_PAUSED = 1;
	public static final int STATE_RUNNING = 2;
	
	private int currentState;
	private long startTime, elapsedTime;


	/**
	 * Guards the state-changing methods; the getters read without it.
	 */
	private final Object mSynchronizedObject = new Object();
	
	public AtomicBoolean isServiceRunning;
	
	private TimeContainer(){
		isServiceRunning = new AtomicBoolean(false);
	}
	
	
	public static TimeContainer getInstance() {
		if ( instance == null )
			instance = new TimeContainer();
		
		return instance;
	}
	
	/**
	 * @return Returns the current state. It is always between <b>STATE_STOPPED</b>, <b>STATE_PAUSED</b>, <b>STATE_RUNNING</b>
	 */
	public int getCurrentState() {
		return currentState;
	}


	/**
	 * @return Returns the <b>startTime</b> of the instance. <b>startTime</b> will be equal zero if no <b>start</b> is issued.
	 * <b>startTime</b> will be having last updated time value.
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * A startTime of zero means not running. Otherwise the live span is added: 5000 banked plus
	 * 2000 since start gives 7000.
	 */
	public long getElapsedTime() {
		if ( startTime == 0 )
			return elapsedTime;
		else
			return elapsedTime + ( System.currentTimeMillis() - startTime );
	}
	
	public void start() {
		synchronized (mSynchronizedObject) {
			// elapsedTime is kept, so starting after a pause continues from the banked total.
			startTime = System.currentTimeMillis();
			currentState = STATE_RUNNING;
		}
	}
	
	/**
	 * Clears the elapsed time. If the timer is in the <b>Running</b> state, counting restarts from now and the state stays <b>Running</b>.
	 * Otherwise the timer is stopped at zero, e.g <b>00:00:00:000</b>
	 */
	public void reset() {
		synchronized (mSynchronizedObject) { 
			if (currentState == STATE_RUNNING) {
				startTime = System.currentTimeMillis();
				elapsedTime = 0L;
				currentState = STATE_RUNNING; //this is the redundant line
			} else {
				startTime = 0L;
				elapsedTime = 0L;
				currentState = STATE_STOPPED;
			}
		}
	}
	
	public void stopAndReset() {
		synchronized (mSynchronizedObject) {
			startTime = 0L;
			elapsedTime = 0L;
			currentState = STATE_STOPPED;
		}
	}
	
	public void pause() {
		synchronized (mSynchronizedObject) {
			// Banks the span since start, then zeroes startTime so getElapsedTime stops adding
			// live time.
			elapsedTime += ( System.currentTimeMillis() - startTime );
			startTime = 0L;
			currentState = STATE_PAUSED;
		}
	}
}
