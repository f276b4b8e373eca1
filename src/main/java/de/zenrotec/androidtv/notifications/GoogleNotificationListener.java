/*
 * Notification listener that passes every posted status bar notification straight to the inherited
 * NotificationListener handling and adds nothing of its own.
 */
package de.zenrotec.androidtv.notifications;

import android.service.notification.StatusBarNotification;

import de.zenrotec.smarttv.notifications.NotificationListener;

/**
 * Notification listener
 */
public class GoogleNotificationListener extends NotificationListener {

	@Override
	public void onNotificationPosted(final StatusBarNotification sbn) {
		super.onNotificationPosted(sbn);

	}
}
