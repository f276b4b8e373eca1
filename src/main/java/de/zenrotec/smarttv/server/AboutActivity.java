/*
 * Shows the app name and the about text, separated by a blank line, in one padded TextView built
 * in code rather than from a layout.
 */
package de.zenrotec.smarttv.server;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import de.zenrotec.androidtv.notifications.google.R;

/**
 * The TV's about screen.
 */
public class AboutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        // setPadding takes pixels, not dp.
        about.setPadding(48, 48, 48, 48);
        about.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about_text));
        setContentView(about);
    }
}
