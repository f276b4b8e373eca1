/*
 * Reacts to boot-completed and package-replaced broadcasts and branches on
 * StartActivity.isAndroidTv. On a TV it starts WebService and then the leanback main activity with
 * a "Close" extra, but only when WebService is not already running. On other devices it
 * initializes and refreshes AppUtils, then starts BackgroundServiceClient if it is not running.
 * Both paths ignore every other action.
 */
package de.zenrotec.androidtv.notifications;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.zenrotec.smarttv.leanback.MainActivityLeanBack;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.BackgroundServiceClient;
import de.zenrotec.smarttv.server.GuidedStepWizardActivity;
import de.zenrotec.smarttv.server.service.WebService;

public class StartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent arg1) {

			if (StartActivity.isAndroidTv(context)) {

				String action = arg1.getAction();

				// The running check comes first, so while WebService runs neither the service nor
				// the activity is started again.
				if (!isServiceRunning(context, WebService.class.getName())
						&& ("android.intent.action.BOOT_COMPLETED".equals(action) || "android.intent.action.MY_PACKAGE_REPLACED"
								.equals(action))) {

					if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
						AppUtils.log("Starting service after app update");
					} else {
						AppUtils.log("Starting service after boot");
					}

					// Start the main server service
					GuidedStepWizardActivity.appContext = context;
					Intent runner = new Intent(context, WebService.class);
					context.startService(runner);

					// A failure to start the activity is only logged. The service has already been
					// started.
					try {
						// Start the leanback activity
						AppUtils.log("Starting leanback");
						Intent intent = new Intent(context, MainActivityLeanBack.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("Close", "yes");
						context.startActivity(intent);

					} catch (Exception e) {
						AppUtils.log("Failed starting activity: " + e.getMessage());
					}
				}
			} else {
				String action = arg1.getAction();

				if ("android.intent.action.BOOT_COMPLETED".equals(action) || "android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {

					if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
						AppUtils.log("Received client message after app update");
					} else {
						AppUtils.log("Received client message after boot");
					}

					AppUtils.getInstance();

					// AppUtils is initialized with the receiver's context before refresh is
					// called.
					AppUtils.initialize(context);

					AppUtils.getInstance().refresh();

					// Unlike the TV path, the service check happens after AppUtils is refreshed,
					// so the refresh runs on every matching broadcast.
					if (!isServiceRunning(context, BackgroundServiceClient.class.getName())) {
						Intent runner = new Intent(context, BackgroundServiceClient.class);
						context.startService(runner);
					}

				}

			}
	}

	private static boolean isServiceRunning(Context c, String name) {
		Boolean result = false;
		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running services by exact class name. Integer.MAX_VALUE asks for every running
		// service, and newer Android versions list only this app's own services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (name.equals(service.service.getClassName())) {
				result = true;
				break;
			}
		}
		return result;
	}

}
