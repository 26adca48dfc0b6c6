package com.quavinex.singleclicktimer.stopwatch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quavinex.singleclicktimer.StopWatch;

public class FrameTimer_StopWatchService extends Service {
	/**
	 * Null until a StopWatch page hands itself over. onStartCommand then only starts the count.
	 */
	public StopWatch stopWatch;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * One binder per service instance, so every bound client reaches this same service.
	 */
	IBinder mBinder = new LocalBinder_SW();

	public class LocalBinder_SW extends Binder {
		public FrameTimer_StopWatchService getInstance() {
			// Return this instance so the StopWatch page can hand itself over
			return FrameTimer_StopWatchService.this;
		}
	}

	/* RUN: start counting and refresh the bound StopWatch page's display;
	 * not restarted by the system, as the count and the page die with the process */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TimeContainer.getInstance().start();
		// A start that comes before any page binds still counts, with no display to refresh.
		if (stopWatch != null)
			stopWatch.startUpdateTimer();
		return START_NOT_STICKY;
	}
}
