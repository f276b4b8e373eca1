package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.os.Bundle;

import de.zenrotec.androidtv.notifications.google.R;

/**
 * Hosts NotificationDetailsFragment for the notification of the extra "notification".
 */
public class DetailsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
    }
}
