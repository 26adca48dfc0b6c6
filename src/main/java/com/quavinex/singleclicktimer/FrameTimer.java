/*
 * Converts a preset duration into milliseconds and controls FrameTimer_CountDownService by
 * stopping it and then starting it with that duration passed as string extras. The most recently
 * constructed instance is kept in a static field for getInstance. When a countdown ends,
 * showAlarmDialog shows a non-cancelable dialog whose Stop button silences the alarm, restores the
 * saved music volume, stops the service and clears the fragment's reference to this object.
 */
package com.quavinex.singleclicktimer;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

public class FrameTimer {
	private String TAG = "venkat";
	private CountDownFragment countDownFragment;
	private long countDownValue;
	private long prev_countDownValue;
	private String countDownType;
	private KeyguardManager.KeyguardLock kl;
	private PowerManager.WakeLock wl;
	private KeyguardManager km;
	private PowerManager pm;

	private static FrameTimer instance;

	public static FrameTimer getInstance() {
		return instance;
	}

	public FrameTimer(CountDownFragment countDownFragment, int countDownValue,
			String countDownType) {
		instance = this;
		this.countDownFragment = countDownFragment;

		// Any type other than "min", including "sec", is treated as seconds.
		if (countDownType.equalsIgnoreCase("min")) {
			this.countDownValue = countDownValue * 60 * 1000;
		} else
			this.countDownValue = countDownValue * 1000;

		// The constructor parameter shadows the field here, so this stores the raw preset number:
		// "5 min" gives countDownValue 300000 and prev_countDownValue 5, which the finish message
		// shows with the type.
		prev_countDownValue = countDownValue;
		this.countDownType = countDownType;
	}
	
	public void setCountDownTimer() {				
		Intent intent = new Intent(countDownFragment.getActivity(),
				FrameTimer_CountDownService.class);
		
		// Stopping first means every call begins a new countdown command; the service reads these
		// three strings back and parses the two numbers.
		countDownFragment.getActivity()
				.stopService(intent); // Try to stop any current service
		
		Bundle extras = new Bundle();
		Log.i(TAG, " FrameTimer  setCountDownTimer .... ");
		extras.putString("countDownValue", "" + countDownValue);
		extras.putString("prev_countDownValue", "" + prev_countDownValue);
		extras.putString("countDownType", "" + countDownType);
		intent.putExtras(extras);
		countDownFragment.getActivity().startService(intent);
	}

	public void stopCountDownTimerService() {
		Intent intent = new Intent(countDownFragment.getActivity(),
				FrameTimer_CountDownService.class);
		countDownFragment.getActivity().stopService(intent); // Try to stop any
															// current service
	}

	public void showAlarmDialog(String title, String message,
			final Ringtone ringtoneAlarm, final AudioManager mAudioManager,
			final int origionalVolume) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					countDownFragment.getActivity());

			// set title
			alertDialog.setTitle(title);

			// set dialog message
			alertDialog.setMessage(message).setCancelable(false);
							
			alertDialog.setIcon(R.drawable.noti_icon);

			// set stop button
			alertDialog.setPositiveButton(R.string.alert_stop_btn,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// On pressing Stop button stop the ringtone
							dialog.dismiss();
							if (ringtoneAlarm != null) {
								ringtoneAlarm.stop();
							}

							// set the back current volume                            				
							mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
									origionalVolume, 0);
							//stop the service
							Intent intent = new Intent(
									countDownFragment.getActivity(), FrameTimer_CountDownService.class);
							// After the service is stopped, the fragment's frameTimer is cleared,
							// so later grid clicks, resets and pause/play skip calls on this
							// finished timer.
							countDownFragment.getActivity().stopService(intent); 
							// set FrameTimer instace as null on clicking stop.
							countDownFragment.frameTimer = null; 
						}
					});

			// show alert dialog
			alertDialog.show();           
		} catch (Exception e) {			
		}
	}
}
