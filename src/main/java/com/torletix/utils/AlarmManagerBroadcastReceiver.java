/*
 * Receives a broadcast whose extras hold a ready Notification and an int id, and posts that
 * notification through the system NotificationManager.
 */
package com.torletix.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder notification that an alarm carries, under the id it carries with it.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		// Without an id extra the notification goes out under 0, so such alarms replace one
		// another's notification.
		notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
	}
}
