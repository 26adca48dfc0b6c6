/*
 * Runs the countdown as a started service that the fragment also binds to. The binding gives the
 * fragment this instance and gives the service the fragment, which onStartCommand uses to find the
 * time display. Each start command parses the duration extras, builds a new one-second
 * FrameTimer_AlaramCountDownTimer from the stored remaining time, or from the full duration when
 * that is 0, and starts it. Destroying the service zeroes the stored time.
 */
package com.quavinex.singleclicktimer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

public class FrameTimer_CountDownService extends Service {
	public FrameTimer_AlaramCountDownTimer frameTimer_AlaramCountDownTimer;
	public CountDownFragment countDownFragment;
	int countDownInterval = 1000; // In milli seconds

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The binder hands back this instance directly, so it works only for clients in the same
	 * process.
	 */
	IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public FrameTimer_CountDownService getInstance() {
			// Return this instance of LocalService so clients can call public
			// methods
			return FrameTimer_CountDownService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TimerApplication.setCurrMillsUntilFinished(0);
	}

	public void cancelTimer() {
		// Cancels only when the shared flag says a countdown is active and a timer has been built;
		// a null timer is skipped.
		if (FrameTimer_AlaramCountDownTimer.isTimerRunning())
			if (frameTimer_AlaramCountDownTimer != null)
				frameTimer_AlaramCountDownTimer.cancel();		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Precondition: the fragment must already be bound, since countDownFragment is set only by
		// its service connection.
		TextView time_format_textview = (TextView) countDownFragment.getActivity()
				.findViewById(R.id.frame_time_format);

		Bundle extras = intent.getExtras();
		String countDownStr = null;

		if (extras != null) {
			countDownStr = extras.getString("countDownValue");
		}

		long countDownValue = Integer.parseInt(countDownStr);
		Log.i("venkat", "countDownValue: " + countDownValue);

		// Zero means a fresh start; otherwise the last tick's value wins, so pausing "5 min" at
		// 120000 ms left and pressing play builds a timer of 120000 ms rather than 300000.
		if (TimerApplication.getCurrMillsUntilFinished() == 0) {
			TimerApplication.setCurrMillsUntilFinished(countDownValue);
		}

		String prev_countDownStr = null;

		if (extras != null) {
			prev_countDownStr = extras.getString("prev_countDownValue");
		}

		long prev_countDownValue = Integer.parseInt(prev_countDownStr);

		String countDownType = null;
		if (extras != null) {
			countDownType = extras.getString("countDownType");
		}

		Log.i("venkat", "Service onStartCommand prev_countDownValue : "
				+ prev_countDownValue + "  countDownType: " + countDownType
				+ " CUrr Millis: "
				+ TimerApplication.getCurrMillsUntilFinished());
		// A new timer is built for each command; callers cancel the previous one first through
		// cancelTimer.
		frameTimer_AlaramCountDownTimer = new FrameTimer_AlaramCountDownTimer(
				TimerApplication.getCurrMillsUntilFinished(), countDownInterval);

		frameTimer_AlaramCountDownTimer.time_format_textview = time_format_textview;
		frameTimer_AlaramCountDownTimer.countDownFragment = this.countDownFragment;
		frameTimer_AlaramCountDownTimer.countDownType = countDownType;
		frameTimer_AlaramCountDownTimer.prev_countDownValue = prev_countDownValue;

		frameTimer_AlaramCountDownTimer.start();

		// the needed values are read, so clear the extras
		if (intent != null) {
			extras = intent.getExtras();
			if (extras != null) {
				extras.clear();
			}
		}

		// not restarted by the system: its null intent carries no countdown and no page is bound
		return START_NOT_STICKY;
	}

}
