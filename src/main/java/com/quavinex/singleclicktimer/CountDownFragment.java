/*
 * Hosts the countdown screen: a grid of preset durations plus reset and pause/play buttons that
 * drive a countdown run by FrameTimer_CountDownService. onStart wires the listeners and binds to
 * the service, and the connection hands the service a reference to this fragment so the service
 * can reach the time display. A grid click parses the button label, cancels any running countdown
 * and starts a fresh one through a new FrameTimer, while reset and pause/play act only while
 * FrameTimer_AlaramCountDownTimer reports a countdown. State shared with the other classes lives
 * in static flags and in TimerApplication's stored remaining milliseconds.
 */
package com.quavinex.singleclicktimer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.quavinex.singleclicktimer.common.CommonNotification;
import com.quavinex.singleclicktimer.stopwatch.TimeContainer;

public class CountDownFragment extends Fragment {
	public FrameTimer frameTimer;
	public static final String TAG = "venkat";
	/**
	 * Static flag read in onStop to skip the background notification; onStop clears it at its end
	 * every time, so a set value only affects the next stop.
	 */
	public static boolean isBackPressed;

	FrameTimer_CountDownService frameTimer_CountDownService;
	/**
	 * True from onServiceConnected until onServiceDisconnected or the unbind in onStop; it guards
	 * unbindService so that it runs once per bind.
	 */
	boolean mBounded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_first, container,
				false);
		return rootView;
	}

	ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {

			mBounded = false;
			frameTimer_CountDownService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mBounded = true;
			FrameTimer_CountDownService.LocalBinder mLocalBinder = (FrameTimer_CountDownService.LocalBinder) service;
			frameTimer_CountDownService = mLocalBinder.getInstance();
			// The service needs this back-reference before its first start command, because
			// onStartCommand finds the time text view through it.
			frameTimer_CountDownService.countDownFragment = CountDownFragment.this;
		}
	};

	/**
	 * Zeroing the stored remaining time makes the next service start use the full preset value
	 * instead of resuming, and the label is forced back to pause so it matches a timer that is
	 * about to run.
	 */
	public void resetValuesOnRestartingTheService() {
		TimerApplication.setCurrMillsUntilFinished(0);
		Button pause_play = (Button) getView().findViewById(R.id.pause_btn);
		if (pause_play.getText().toString().equalsIgnoreCase("play")) {
			pause_play.setText(R.string.alert_pause_btn);
		}

	}

	private void initialize() {
		CommonNotification.getInstance().initializeNotification(getActivity());
		// assign listener when user click on button
		GridView gridview = (GridView) getView().findViewById(R.id.gridview);
		gridview.setAdapter(new ButtonAdapter(getActivity()));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.i(TAG, "position: " + position + "  ID: " + id);

				Button btn = (Button) v;
				// For a label such as "5 min" the space is at index 1, giving time_code 5 and type
				// "min".
				int token_index = btn.getText().toString().indexOf(" ");
				int time_code = Integer.parseInt(btn.getText().toString()
						.substring(0, token_index).trim());
				String type = btn.getText().toString()
						.substring(token_index + 1, btn.getText().toString().length())
						.trim();
				Log.i(TAG, " btn.getText(): " + time_code + " type: " + type);
				
				// Order matters: the stored time is cleared and the old countdown cancelled and
				// stopped before the new FrameTimer restarts the service, so the new preset runs
				// from its full length.
				resetValuesOnRestartingTheService();
				
				if (frameTimer_CountDownService != null) {
					frameTimer_CountDownService.cancelTimer();
					
				}		
				if(frameTimer != null) {					
					frameTimer.stopCountDownTimerService();
					frameTimer = null;
				}
				
				frameTimer = new FrameTimer(CountDownFragment.this, time_code, type);
				frameTimer.setCountDownTimer();
							
			}
		});

		// Restart the running timer from its full value
		Button reset = (Button) getView().findViewById(R.id.reset_btn);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				resetValuesOnRestartingTheService();
								
				// The running flag stays true after a pause because cancelling does not clear it,
				// so reset also restarts a paused timer, from the full value.
				if (FrameTimer_AlaramCountDownTimer.isTimerRunning()) {					
					if (frameTimer_CountDownService != null)
						frameTimer_CountDownService.cancelTimer();
					
					if (frameTimer != null) {
						frameTimer.setCountDownTimer();
						
					}										
				} 
			}
		});

		// Handle pause/play of the timer
		final Button pause_play = (Button) getView().findViewById(
				R.id.pause_btn);
		pause_play.setOnClickListener(new OnClickListener() {
			boolean btn_selected_value = false;

			@Override
			public void onClick(View v) {
				// Play restarts the service without clearing the stored remaining time, so
				// onStartCommand resumes from the last tick; pause cancels the countdown and asks
				// the service to stop, and while this fragment is still bound the service is not
				// destroyed, so that stored value survives.
				if (FrameTimer_AlaramCountDownTimer.isTimerRunning()) {						
					if (pause_play.getText().toString()
							.equalsIgnoreCase("play")) {
						// handle play
						pause_play.setText(R.string.alert_pause_btn);
						if (frameTimer_CountDownService != null)
							frameTimer_CountDownService.cancelTimer();
						
						if (frameTimer != null) {
							frameTimer.setCountDownTimer();
						}										
					} else {
						// handle pause
						pause_play.setText(R.string.alert_play_btn);
						if (frameTimer_CountDownService != null)
							frameTimer_CountDownService.cancelTimer();
						
						if (frameTimer != null) {
							frameTimer.stopCountDownTimerService();
						}								
					}
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so the adapter and listeners are rebuilt each time the fragment
		// becomes visible; it relies on getView(), so it must come after onCreateView.
		initialize();

		Intent mIntent = new Intent(getActivity(),
				FrameTimer_CountDownService.class);
		getActivity().bindService(mIntent, mConnection,
				getActivity().BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {

		Log.i(TAG, " ON STOP ............... isBackPressed: "
				+ CountDownFragment.isBackPressed
				+ "  FrameTimer_AlaramCountDownTimer.isTimerRunning(): "
				+ FrameTimer_AlaramCountDownTimer.isTimerRunning()
				+ "  TimeContainer.getInstance().isServiceRunning.get(): "
				+ TimeContainer.getInstance().isServiceRunning.get());
		super.onStop();

		// Unbind from the service
		if (mBounded == true) {
			getActivity().unbindService(mConnection);
			mBounded = false;
		}

		// The notification and toast appear only when the page is left other than by a back press
		// and either this countdown or the stopwatch service is still running.
		if (!CountDownFragment.isBackPressed
				&& (FrameTimer_AlaramCountDownTimer.isTimerRunning() || TimeContainer
						.getInstance().isServiceRunning.get())) {

			CommonNotification.getInstance().startUpdateNotification();
			Toast.makeText(getActivity(),
					"OneClickTimer Running in the backGround...",
					Toast.LENGTH_LONG).show();
		}

		isBackPressed = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (frameTimer_CountDownService != null) {
			frameTimer_CountDownService.cancelTimer();			
		}
		if(frameTimer != null) {
			frameTimer.stopCountDownTimerService();
			CommonNotification.getInstance().clearNotificationTimer();			
		}
		
		// Clearing both static flags keeps later reset, pause or onStop checks from treating the
		// countdown or stopwatch as still active.
		FrameTimer_AlaramCountDownTimer.setTimerRunning(false);
		TimeContainer.getInstance().isServiceRunning.set(false);
	}	
}
