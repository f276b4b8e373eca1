package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.server.service.WebService;

/**
 * The TV's main screen, hosting MainFragment. It starts the web service; with the extra Close=yes (after a
 * boot) it ends again right after its start.
 */
public class MainActivityLeanBack extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initialize(this);
        setContentView(R.layout.main_leanback);
        // WebService keeps a running server, so starting it again is harmless.
        startService(new Intent(this, WebService.class));
        if ("yes".equals(getIntent().getStringExtra("Close"))) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.getInstance().getNotificationStore().getMessages().isEmpty()) {
            AppUtils.getInstance().firePropertyChange("NO_NOTIFICATIONS", null);
        }
    }
}
