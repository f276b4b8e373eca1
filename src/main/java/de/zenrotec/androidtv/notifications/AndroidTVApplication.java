package de.zenrotec.androidtv.notifications;

import android.app.Application;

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

	}
}
