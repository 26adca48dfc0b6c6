/*
 * Counts down in one-second steps, writing the remaining time to a text view each tick and storing
 * it in TimerApplication so a restarted service can resume from it. A static flag shared with the
 * fragment and service records whether a countdown is active: every tick sets it and finishing
 * clears it. On finish it plays the default alarm tone, raises the music stream to maximum after
 * saving its level, and shows FrameTimer's alarm dialog, which restores that level on Stop. The
 * service must fill the public fields before start, since both callbacks use them.
 */
package com.quavinex.singleclicktimer;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.quavinex.singleclicktimer.common.TimerUtil;

public class FrameTimer_AlaramCountDownTimer extends CountDownTimer {
	public CountDownFragment countDownFragment;
	public TextView time_format_textview;
	public long countDownValue;
	public long prev_countDownValue;
	public String countDownType;

	int origionalVolume;
	int currentVolume;

	private static boolean isTimerRunning;

	public static boolean isTimerRunning() {
		return isTimerRunning;
	}

	public static void setTimerRunning(boolean isTimerRunning) {
		FrameTimer_AlaramCountDownTimer.isTimerRunning = isTimerRunning;
	}

	public FrameTimer_AlaramCountDownTimer(long millsInFuture,
			long countDownInterval) {
		super(millsInFuture, countDownInterval);
		this.countDownValue = millsInFuture;		
	}

	@Override
	public void onFinish() {
		// reset the time to 0.
		String time_display = "00:00:00";
		time_format_textview.setText(time_display);

		// start the ringtone manager and set it as alarm sound
		Uri alarmTone = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);

		Ringtone ringtoneAlarm = RingtoneManager.getRingtone(countDownFragment
				.getActivity().getApplicationContext(), alarmTone);
		Log.i("venkat", "ringtoneAlarm: " + ringtoneAlarm);
		// start the alarmSound
		if (ringtoneAlarm != null) {
			ringtoneAlarm.play();
		}
		
		//get current volume
		AudioManager mAudioManager = null;
		
		mAudioManager = (AudioManager) countDownFragment.getActivity().getSystemService(
				Context.AUDIO_SERVICE);

		if (mAudioManager != null) {
			//save current value
			origionalVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			//set max sound volume
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			//get current volume
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
				
		}

		String title = "OneClickTimer...!";
		String message = "Hey there, your " + prev_countDownValue + " "
				+ countDownType + " task is reminded...";

		// The dialog receives the level saved before raising the volume so Stop can put the music
		// stream back; if the audio manager is null the field is still 0.
		countDownFragment.frameTimer.showAlarmDialog(title, message,
				ringtoneAlarm, mAudioManager, origionalVolume);

		setTimerRunning(false);
		// Resetting the stored time and the button label means the next start of the service uses
		// the full preset value.
		countDownFragment.resetValuesOnRestartingTheService();
	}
	/*
	 * tick will be called on every 1 sec(countDownInterval).
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		setTimerRunning(true);

		TimerApplication.setCurrMillsUntilFinished(millisUntilFinished);

		time_format_textview
				.setText(TimerUtil.getInstance().convertMillsToTimeFormat(millisUntilFinished));

		// Color follows the minute count TimerUtil holds after formatting this tick: red at one
		// minute or less, magenta at two, green above.
		if (TimerUtil.getInstance().getMins() <= 1) {
			time_format_textview.setTextColor(Color.RED);
		} else if (TimerUtil.getInstance().getMins() <= 2) {
			time_format_textview.setTextColor(Color.MAGENTA);
		} else
			time_format_textview.setTextColor(Color.GREEN);
	}
}
