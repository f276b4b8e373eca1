/*
 * Initializes the shared AppUtils helper with the application when the process starts, right after
 * the base Application setup.
 */
package de.zenrotec.androidtv.notifications;

import android.app.Application;

import de.zenrotec.smarttv.notifications.AppUtils;

/**
 * Application class for Android
 * 
 */
public class AndroidTVApplication extends Application {

	/**
	 * Initialize application
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.initialize(this);

	}
}
