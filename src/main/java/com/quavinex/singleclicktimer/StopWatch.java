/*
 * Drives a stopwatch screen with two buttons. RUN/REST starts or stops a separately started
 * service and pauses the shared TimeContainer clock. RESET/NOTE either clears everything or
 * records a lap into a fixed 20-row list. onStart stops any leftover service, wires the buttons,
 * fills the list with blanks and binds to the service, which is then handed a reference to this
 * fragment. The Timer threads started by startUpdateTimer and updateLapTime post their work
 * through handler_start, so view changes run on the thread that created that Handler in onStart.
 */
package com.quavinex.singleclicktimer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinex.singleclicktimer.common.CommonNotification;
import com.quavinex.singleclicktimer.stopwatch.ArrayAdapterItem;
import com.quavinex.singleclicktimer.stopwatch.FrameTimer_StopWatchService;
import com.quavinex.singleclicktimer.stopwatch.ObjectItem;
import com.quavinex.singleclicktimer.stopwatch.TimeContainer;

import java.util.Timer;
import java.util.TimerTask;

public class StopWatch extends Fragment {
	
	private Handler handler_start, handler_lap;
	private Timer time_start, time_lap;
	/**
	 * Set true in onServiceConnected and cleared in onServiceDisconnected and onStop; onStop
	 * checks it because unbindService throws for a connection that is not bound.
	 */
	boolean mBounded;
	FrameTimer_StopWatchService frameTimer_StopWatchService;
	private Button btnStart, btnReset;
	private TextView tvTime;
	/**
	 * Backing array for the lap list, always 20 entries; slots with no lap yet hold an empty
	 * string.
	 */
	private ObjectItem[] ObjectItemData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_stopwatch, container, false);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		//make sure any previous lingering services are stopped.
		Intent intent = new Intent(getActivity(), FrameTimer_StopWatchService.class);
	    Log.i("timerlog"," onStart intent: "+intent);
	    getActivity().stopService(intent);
		TimeContainer.getInstance().isServiceRunning.set(false);
		tvTime = (TextView) getView().findViewById(R.id.sw_frame_time_format);
		btnStart = (Button) getView().findViewById(R.id.sw_run_btn);
		btnReset = (Button) getView().findViewById(R.id.sw_reset_btn);
		handler_start = new Handler();
		
		btnStart.setOnClickListener(listner_run);
		btnReset.setOnClickListener(listner_reset);
		
		initializeArrayAdapter();
		
		handler_lap = new Handler();
		Intent mIntent = new Intent(getActivity(), FrameTimer_StopWatchService.class);
		// BIND_AUTO_CREATE creates the service for the binding even though it was just stopped;
		// startService is only called later, from run_rest.
		getActivity().bindService(mIntent, sw_mConnection, getActivity().BIND_AUTO_CREATE);
	}

	/*BEGIN Array Adapter: initialize the lap list with empty entries
	 * 
	 * **/
	private int index = -1;
	/**
	 * Resets index to -1 so the next lap lands in slot 0, and installs a new adapter over 20 blank
	 * rows; both onStart and a RESET press use it to clear the laps.
	 */
	private void initializeArrayAdapter()
	{
		index = -1;
		ObjectItemData = new ObjectItem[20];
		for (int i = 0; i < ObjectItemData.length; i++) {
			ObjectItemData[i] = new ObjectItem(i, "");
		}
		ArrayAdapterItem adapter = new ArrayAdapterItem(getActivity(), R.layout.activity_stopwatch, ObjectItemData);
		Log.i("timerlog",""+adapter);
		ListView listViewItems = (ListView) getActivity().findViewById(R.id.sw_listview);
		listViewItems.setAdapter(adapter);
	}
	/*END Array Adapter*/
	
	/*START Service connection BEGIN***************************
	 * binds this fragment to the stopwatch service,
	 * so the service can call back into it.
	 */
	ServiceConnection sw_mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			mBounded = false;
			frameTimer_StopWatchService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			mBounded = true;
			FrameTimer_StopWatchService.LocalBinder_SW mLocalBinder_SW = (FrameTimer_StopWatchService.LocalBinder_SW) service;
			frameTimer_StopWatchService = mLocalBinder_SW.getInstance();
			// Hands the service a back-reference to this fragment, giving it access to the public
			// methods such as startUpdateTimer and updateLapTime.
			frameTimer_StopWatchService.stopWatch = StopWatch.this;
		}
	};

	/*END Service*/

	//BEGIN Button RUN/RESET listeners
	View.OnClickListener listner_run = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			run_rest();
		}
	};
	View.OnClickListener listner_reset = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			note_reset();
		}
	};
	//END

	private void run_rest()
	{
		// The button's label is the only toggle state. A label of RUN means the stopwatch is idle,
		// so changing the label strings changes which branch runs.
		if (btnStart.getText().toString().equalsIgnoreCase("RUN")) {
			btnStart.setText(R.string.rest);
			btnReset.setText(R.string.note);
			// Stopping before starting means repeated presses never stack a second start onto a
			// running instance.
			getActivity().stopService(new Intent(getActivity(), FrameTimer_StopWatchService.class));//stop any running instance before starting the service again
			getActivity().startService(new Intent(getActivity(), FrameTimer_StopWatchService.class));
			TimeContainer.getInstance().isServiceRunning.set(true);
		} else {
			btnStart.setText(R.string.run);
			btnReset.setText(R.string.reset);
			// Pausing the clock before stopping the service keeps the elapsed time, so a later RUN
			// continues from it. Only RESET zeroes it.
			TimeContainer.getInstance().pause();
			getActivity().stopService(new Intent(getActivity(), FrameTimer_StopWatchService.class));
			TimeContainer.getInstance().isServiceRunning.set(false);
			
		}
	}
	/*START
	 * when Reset/Note button is pressed,
	 * while it shows RESET: reset the time, reset the Array adapter to its default state and stop the service
	 * otherwise (NOTE): record the current time as the next lap in the Array adapter
	 * */
	public void note_reset()
	{
		// The second button's label decides its role. RESET appears only while idle, and NOTE only
		// while running.
		if(btnReset.getText().toString().equalsIgnoreCase("RESET"))
		{
			TimeContainer.getInstance().reset();
			updateTimeText();
			initializeArrayAdapter();
			getActivity().stopService(new Intent(getActivity(), FrameTimer_StopWatchService.class));
			TimeContainer.getInstance().isServiceRunning.set(false);
		}
		else{
			//start adding the list adapter
			listAdapter();
		}
	}
	/*END Reset Button
	 * 
	 **/
	public void updateLapTime() {
		// Any pending one-shot lap timer is cancelled first, so only the latest request is still
		// scheduled.
		if (time_lap != null) {
			time_lap.cancel();
			time_lap = null;
		}
		time_lap = new Timer();
		time_lap.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread, so it posts listAdapter to the
				// main-thread Handler instead of touching the ListView directly.
				handler_start.post(updateLaps);
			}
		}, 0);
	}

	private final Runnable updateLaps = new Runnable() {
		@Override
		public void run() {
			listAdapter();
		}
	};
	
	/* BEGIN List Adapter for the Lap Time 
	 **/
	private void listAdapter()
	{
		String lap_time = getTimeInStringFormat(TimeContainer.getInstance().getElapsedTime());
		Log.i("timerlog",ObjectItemData.length+"");
		// index is advanced before it is used. With 20 slots filled, index is 19; the 21st lap
		// makes it 20, which resets it to -1 and records nothing. The 22nd lap then overwrites
		// slot 0.
		index++;
		if(index >= 20)
			index = -1;
		else{
		
		 ObjectItemData[index] = new ObjectItem(index, lap_time);
		 
		 // A new adapter is built over the whole array for every lap, instead of notifying the
		 // existing adapter of the change.
		 ArrayAdapterItem adapter = new ArrayAdapterItem(getActivity(), R.layout.activity_stopwatch, ObjectItemData);
		 ListView listViewItems = (ListView) getActivity().findViewById(R.id.sw_listview);
		 listViewItems.setAdapter(adapter);
		}
	 }

	public void startUpdateTimer() {
		if (time_start != null) {
			time_start.cancel();
			time_start = null;
		}
		time_start = new Timer();
		time_start.schedule(new TimerTask() {
			@Override
			public void run() {
				handler_start.post(updateTextRunnable);
			}
		}, 0, 16);
	}

	public void cancelUpdateTimer() {
		if (time_start != null) {
			time_start.cancel();
			time_start = null;
		}
		// Besides stopping the display refresh, this also stops and resets the shared clock, so
		// calling it in onDestroy zeroes the elapsed time.
		TimeContainer.getInstance().stopAndReset();
	}

	private void updateTimeText() {
		
		tvTime.setText(getTimeInStringFormat(TimeContainer.getInstance().getElapsedTime()));
		
	}
	/* Formats the time as mm:ss:hundredths, prefixed with hours when there are any*/
		private String getTimeInStringFormat(long ms) {
			// Zero returns three groups, while any other value gives four. For example, 1,500 ms
			// gives "00:01:50".
			String s = "00:00:00";
			if (ms == 0) {
			} else {
				long milliseconds = ((ms % 1000) / 10);
				long seconds = (ms / 1000) % 60;
				long minutes = (ms / 1000) / 60;
				// hours is not wrapped at 24, so the hours field keeps growing.
				long hours = ((ms / 1000) / 60) / 60;
				StringBuilder formatted = new StringBuilder();
				if (hours > 0) {
					formatted.append(hours);
					formatted.append(':');
				}

				if (minutes > 0) {
					// Minutes are wrapped at 60 only here, after the hours have already been
					// counted. For 3,725,430 ms the fields are 1 hour, 62 % 60 = 2 minutes, 5
					// seconds and 43 hundredths, giving "1:02:05:43".
					minutes = minutes % 60;
					if (minutes >= 10) {
						formatted.append(minutes);
					} else {
						formatted.append(0);
						formatted.append(minutes);
					}
				} else {
					formatted.append('0');
					formatted.append('0');
				}
				formatted.append(':');
				if (seconds > 0) {
					if (seconds >= 10) {
						formatted.append(seconds);
					} else {
						formatted.append(0);
						formatted.append(seconds);
					}
				} else {
					formatted.append('0');
					formatted.append('0');
				}
				formatted.append(':');
				if (milliseconds > 0) {
					if (milliseconds >= 10) {
						formatted.append(milliseconds);
					} else {
						formatted.append(0);
						formatted.append(milliseconds);
					}
				} else {
					formatted.append('0');
					formatted.append('0');
				}
				s = formatted.toString();
			}
			return s;
		}

	private final Runnable updateTextRunnable = new Runnable() {
		@Override
		public void run() {
			updateTimeText();
		}
	};
	
	@Override
	public void onStop() {
	    super.onStop();
	 
	    // Unbind from the service
	    if (mBounded) {
	    	// Only unbinding happens here. The service itself is stopped in onDestroy or by the
	    	// buttons.
	    	getActivity().unbindService(sw_mConnection);
	        mBounded = false;
	    }
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("timerlog"," STOP WATCH onDestroy ............... ");
		getActivity().stopService(new Intent(getActivity(), FrameTimer_StopWatchService.class));
		TimeContainer.getInstance().isServiceRunning.set(false);
		CommonNotification.getInstance().clearNotificationTimer();
		cancelUpdateTimer();
	}
}
