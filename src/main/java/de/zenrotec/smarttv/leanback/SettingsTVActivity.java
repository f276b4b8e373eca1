/*
 * Shows the TV settings layout in a framework Activity whose base context is wrapped by AppLog.
 */
package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import d4.AppLog;

import de.zenrotec.androidtv.notifications.google.R;

public class SettingsTVActivity extends Activity {
    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_tv_fragment);
    }

    @Override // android.app.Activity, android.content.ContextWrapper
    public final void attachBaseContext(Context newBase) {
        try {
            // Any exception from the wrapping is swallowed without a log entry.
            super.attachBaseContext(AppLog.wrapContext(newBase));
        } catch (Exception e) {
        }
    }
}
