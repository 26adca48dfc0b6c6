/*
 * Drives the countdown page through taps on preset buttons and the pause and reset buttons.
 * Robolectric's main looper is advanced by whole simulated seconds to check the displayed time and
 * its colour, the service start extras, the alarm dialog and sound, and the background
 * notification. Helpers find a preset by its label, read the time view, and skip start records
 * that carry no extras. Notification checks also sleep in real time, since the notification is
 * renewed from another thread.
 */
package com.quavinex.singleclicktimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CountDownFragmentTest extends PageTest {

	/**
	 * Clicks every grid item whose label equals the preset and then runs the tasks that are due
	 * now. An unmatched label clicks nothing.
	 */
	private void tap(String preset) {
		GridView gridview = (GridView) activity.findViewById(R.id.gridview);
		for (int i = 0; i < gridview.getAdapter().getCount(); i++) {
			Button btn = (Button) gridview.getAdapter().getView(i, null, gridview);
			if (btn.getText().toString().equals(preset))
				gridview.performItemClick(btn, i, 0);
		}
		// idle(0) runs only tasks that are already due, so the click takes effect without moving
		// the clock.
		idle(0);
	}

	private static void idle(int seconds) {
		// Moves the main looper's clock forward and runs each task due within that span, so
		// main-looper work fires by simulated time, not real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private String time() {
		return text(R.id.frame_time_format);
	}

	private int colour() {
		return ((TextView) activity.findViewById(R.id.frame_time_format)).getCurrentTextColor();
	}

	private List<Notification> notifications() throws InterruptedException {
		Thread.sleep(300); // CommonNotification renews it from its own timer thread
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/* the next start of the countdown service, past the bindings that Robolectric lists with the starts */
	private Intent nextStart() {
		Application app = activity.getApplication();
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && intent.getExtras() == null);
		return intent;
	}

	@Test
	public void presetCountsDownInItsColours() {
		// The 5 min preset starts from 00:05:00, so one simulated second later the display reads
		// 00:04:59.
		tap("5 min");
		idle(1);
		assertEquals("00:04:59", time());
		idle(1);
		assertEquals("00:04:58", time());
		// The colour changes as time runs down: green with 4:58 left, magenta at 2:59, and red 60
		// seconds after that, at 1:59.
		assertEquals(Color.GREEN, colour());
		idle(119);
		assertEquals("00:02:59", time());
		assertEquals(Color.MAGENTA, colour());
		idle(60);
		assertEquals(Color.RED, colour());

		// Tapping another preset while one is running replaces it: 3 seconds into 10 sec the
		// display shows 00:00:07.
		tap("10 sec");
		idle(3);
		assertEquals("00:00:07", time());
	}

	@Test
	public void presetsStartTheServiceInMilliseconds() {
		tap("10 sec");
		Intent intent = nextStart();
		// The value is sent in milliseconds as a string (10 × 1000 = 10000, 5 × 60000 = 300000),
		// with the tapped number and its unit alongside.
		assertEquals("10000", intent.getStringExtra("countDownValue"));
		assertEquals("10", intent.getStringExtra("prev_countDownValue"));
		assertEquals("sec", intent.getStringExtra("countDownType"));
		tap("5 min");
		intent = nextStart();
		assertEquals("300000", intent.getStringExtra("countDownValue"));
		assertEquals("5", intent.getStringExtra("prev_countDownValue"));
		assertEquals("min", intent.getStringExtra("countDownType"));
	}

	@Test
	public void pauseFreezesAndPlayResumes() {
		// Before any preset has started, the pause button keeps its Pause label.
		click(R.id.pause_btn);
		assertEquals("Pause", text(R.id.pause_btn));

		tap("5 min");
		idle(2);
		click(R.id.pause_btn);
		assertEquals("Play", text(R.id.pause_btn));
		// Five simulated seconds pass while the display stays at 00:04:58. After Play, one more
		// second gives 00:04:57.
		idle(5);
		assertEquals("00:04:58", time());
		click(R.id.pause_btn);
		assertEquals("Pause", text(R.id.pause_btn));
		idle(1);
		assertEquals("00:04:57", time());
	}

	@Test
	public void resetRestartsFromTheFullValue() {
		click(R.id.reset_btn);
		// Reset with no countdown running starts no service.
		assertNull(nextStart());

		tap("5 min");
		idle(10);
		assertEquals("00:04:50", time());
		// After 10 seconds, reset goes back to the full 300 seconds and keeps counting, so one
		// second later the display reads 00:04:59.
		click(R.id.reset_btn);
		idle(1);
		assertEquals("00:04:59", time());
	}

	@Test
	public void endRingsTheAlarmUntilStop() {
		// Registers a 60-second media entry for the default alarm URI so Robolectric's player can
		// prepare and start it. The listener collects the shadow of every player created.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 3, so the test can see it raised to the maximum while ringing and
		// put back to 3 after Stop.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0); // a silent ringtone does not play

		tap("10 sec");
		// Eleven seconds take the 10 sec preset past zero.
		idle(11);
		assertEquals("00:00:00", time());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OneClickTimer...!", shadowOf(dialog).getTitle().toString());
		assertEquals("Hey there, your 10 sec task is reminded...", shadowOf(dialog).getMessage().toString());

		// Drains the stop records made so far, so the record read after the click comes from the
		// positive button.
		while (shadowOf(activity.getApplication()).getNextStoppedService() != null)
			;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState()); // stopped and released
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(FrameTimer_CountDownService.class.getName(),
				shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
		// After Stop, the fragment's frameTimer field is cleared. The countdown page is the first
		// fragment in the manager.
		assertNull(((CountDownFragment) activity.getSupportFragmentManager().getFragments().get(0)).frameTimer);
	}

	@Test
	public void leavingShowsTheNotification() throws Exception {
		tap("5 min");
		idle(1);
		// Pause and stop without Back send the app to the background, which should show the toast
		// and the notification.
		controller.pause().stop();
		assertEquals("OneClickTimer Running in the backGround...", ShadowToast.getTextOfLatestToast());
		Notification notification = notifications().get(0);
		assertEquals("OneClickTimer!", shadowOf(notification).getContentTitle().toString());
		// The content text pairs the remaining time with a second value, here 00:00:00.
		assertEquals("00:04:59 | 00:00:00", shadowOf(notification).getContentText().toString());
		idle(2);
		Thread.sleep(1000);
		// Two simulated seconds, plus real time for the notification thread, move the text on to
		// 00:04:57.
		assertEquals("00:04:57 | 00:00:00", shadowOf(notifications().get(0)).getContentText().toString());
	}

	@Test
	public void leavingWithBackShowsNothing() throws Exception {
		tap("5 min");
		idle(1);
		// onBackPressed sets the flag before the stop, so neither a toast nor a notification
		// appears.
		activity.onBackPressed();
		controller.pause().stop();
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void closingCancelsTheCountdownAndTheNotification() throws Exception {
		tap("5 min");
		// Without an idle after the tap, the notification is still posted on stop.
		controller.pause().stop();
		assertFalse(notifications().isEmpty());
		// After destroy and two simulated seconds, the alarm timer no longer runs and the
		// notification list is empty.
		controller.destroy();
		idle(2);
		assertFalse(FrameTimer_AlaramCountDownTimer.isTimerRunning());
		assertTrue(notifications().isEmpty());
	}
}
