/*
 * Launcher entry point that chooses which main screen to open and then always finishes itself. It
 * first records the "androidtv" preference. On a device detected as a TV it opens the leanback
 * main activity. Elsewhere it first tries to handle an image shared to the app, and opens
 * MainActivityExtendedGoogle only if no image was handled. A handled image becomes a
 * NotificationItem fired as an EVENT_NOTIFICATION property change on AppUtils. StartReceiver uses
 * isAndroidTv as well.
 */
package de.zenrotec.androidtv.notifications;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.PreferenceStore;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

/**
 * Start activity for Android and Android TV
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceStore.getInstance(this).putBoolean("androidtv", true);

		AppUtils.getInstance(this);

		Intent intent = null;
		if (isAndroidTv(this)) {
			intent = new Intent(this, MainActivityLeanBack.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {

			// Handle shared images
			if(!handleSharedImage()) {
				setTheme(R.style.Theme_ZenroTec_Light);
				intent = new Intent(this, MainActivityExtendedGoogle.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
		// Runs in every branch, including after a shared image was handled, so this activity is
		// never left in the back stack.
		finish();
	}

	public static boolean isAndroidTv(Context context) {
		try {
			// Checks run in order and the first match wins: the stored SERVER flag, the leanback
			// feature, no touchscreen, TV UI mode, the Google TV feature, then no camera. A phone
			// with a touchscreen, a camera and a normal UI mode falls through all of them to
			// false.
			if(PreferenceStore.getInstance(context).getBoolean("SERVER", false)) {
				AppUtils.log("isAndroidTV: Server Flag");
				return true;
			}

			PackageManager pm = context.getPackageManager();
			if (pm.hasSystemFeature("android.software.leanback")) {
				AppUtils.log("isAndroidTV: leanback");
				return true;
			}
			if (!pm.hasSystemFeature("android.hardware.touchscreen")) {
				AppUtils.log("isAndroidTV: No touchscreen");
				return true;
			}

			UiModeManager uiModeManager = (UiModeManager)context.getSystemService(UI_MODE_SERVICE);
			if(uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				AppUtils.log("isAndroidTV: Mode TV");
				return true;
			}

			if (pm.hasSystemFeature("com.google.android.tv")) {
				AppUtils.log("isAndroidTV: Google TV");
				return true;
			}

			// Any device without a camera feature counts as a TV.
			if (!pm.hasSystemFeature("android.hardware.camera")) {
				AppUtils.log("isAndroidTV: No camera");
				return true;
			}
		} catch(Exception e) {

		}

		// Reached when no check matches, or when any check throws.
		return false;
	}

	private boolean handleSharedImage() {
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			String type = intent.getType();

			// Handles only ACTION_SEND with an image/ MIME type. Anything else returns false, so
			// the main activity opens.
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.startsWith("image/")) {
					try {


						Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
						// A missing stream URI still returns true, so no main screen opens and no
						// toast shows.
						if (uri != null) {
							// Decodes the whole image into a Bitmap on the main thread. A failed
							// read goes to the catch and returns false.
							Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(
									getContentResolver(), uri);

							NotificationItem item = new NotificationItem();
							item.setImage(bitmap);
							item.type = 0;
							item.packageName = getPackageName();
							item.appName = getString(R.string.app_name);
							item.title = getString(R.string.send_image_title);
							// Fires the item as an EVENT_NOTIFICATION property change for the
							// listeners registered on AppUtils.
							AppUtils.getInstance(StartActivity.this).firePropertyChange("EVENT_NOTIFICATION", item);

							Toast.makeText(this, getString(R.string.send_image_toast), Toast.LENGTH_SHORT).show();
						}

						return true;

					} catch (Exception e) {
						AppUtils.log("Exception handle Intent", e);
					}
				}

			}
		}

		return false;
	}



}
