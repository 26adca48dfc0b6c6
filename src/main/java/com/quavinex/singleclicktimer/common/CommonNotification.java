/*
 * Keeps one ongoing notification that shows the countdown remaining and the stopwatch time,
 * refreshed once per second. initializeNotification must run before startUpdateNotification,
 * because the Timer task uses the builder, the manager and the stored activity without null
 * checks. clearNotificationTimer stops the refreshes and removes every notification posted through
 * the manager.
 */
package com.quavinex.singleclicktimer.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quavinex.singleclicktimer.R;
import com.quavinex.singleclicktimer.TimerApplication;
import com.quavinex.singleclicktimer.stopwatch.TimeContainer;

import java.util.Timer;
import java.util.TimerTask;

public class CommonNotification {
	private static CommonNotification instance;

	public static CommonNotification getInstance() {
		if (instance == null) {
			instance = new CommonNotification();
		}
		return instance;
	}

	/**
	 * Each refresh runs on this Timer's background thread rather than the main thread.
	 */
	public Timer timer_notification;

	/**
	 * Cancels any earlier refresh Timer first, so calling this again restarts the schedule instead
	 * of running two at once.
	 */
	public void startUpdateNotification() {
		if (timer_notification != null) {
			timer_notification.cancel();
			timer_notification = null;
		}
		timer_notification = new Timer();
		timer_notification.schedule(new TimerTask() {
			@Override
			public void run() {
				updateNotification();

			}
		}, 0, 1000);
	}

	public void clearNotificationTimer()
	{
		if (timer_notification != null) {
			timer_notification.cancel();
			timer_notification = null;
		}
		if (notificationManager != null) {
			notificationManager.cancelAll();
			notificationManager = null;
		}
			noti = null;
		
	}
	NotificationManager notificationManager;
	private NotificationCompat.Builder noti;
	private Activity currActivity;
public void setCurrentActivity(Activity currActivity)
{
	this.currActivity = currActivity;
}
	public void initializeNotification(Activity activity) {
		
		// An activity already set through setCurrentActivity is kept; the argument only fills the
		// field when it is empty.
		if(currActivity == null)
			currActivity = activity;
		Log.i("timerlog",""+currActivity);
		noti = new NotificationCompat.Builder(activity);
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void updateNotification() {
		Intent intent = currActivity.getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(currActivity, PendingIntent.FLAG_UPDATE_CURRENT,intent, 0);
		noti.setContentTitle("OneClickTimer!");
		// Both texts go through TimerUtil, so each half reads HH:MM:SS, with the hours wrapped at
		// 24.
		String countDownText = TimerUtil.getInstance().convertMillsToTimeFormat(TimerApplication.getCurrMillsUntilFinished());
		String stopWatchText = TimerUtil.getInstance().convertMillsToTimeFormat(TimeContainer.getInstance().getElapsedTime());
		noti.setContentText(countDownText +" | "+stopWatchText);
		noti.setSmallIcon(R.drawable.noti_icon);
		noti.setContentIntent(pIntent);
		noti.setTicker("Relax! OneClickTimer will remind you from background...");
		Notification not = noti.build();
		// Every update uses id 0, so it replaces the same notification instead of adding new ones.
		notificationManager.notify(0, not);
	}
}
