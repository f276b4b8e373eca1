/*
 * Hosts the phone settings screen. onCreate puts a SettingsFragment into R.id.settings, and its
 * onCreatePreferences loads root_preferences, attaches listeners to the buttons and to the
 * language and log-to-file entries, and shows the global screen and the save-log button only when
 * their flags are set. Saving the log finishes in onActivityResult, which copies the log file from
 * AppLog's directory into the URI returned for request code 100. The action bar's up arrow is
 * routed to the back action.
 */
package de.zenrotec.smarttv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import d4.AppLog;
import de.zenrotec.smarttv.notifications.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        try {
            // The base context is replaced by the one AppLog wraps, and any exception from that
            // wrapping is only logged.
            super.attachBaseContext(AppLog.wrapContext(newBase));
        } catch (Exception e) {
            AppLog.logException("Exception in attachBaseContext", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a result for request code 100 that came back with RESULT_OK is handled; its data
        // URI names the file that receives the log.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                Uri data = resultData.getData();
                // A null result intent or URI throws here, and the outer catch logs it, so no
                // toast appears.
                OutputStream outStream = getContentResolver().openOutputStream(data);
                // Listing outStream in the resource header closes it and the input channel however
                // the copy ends.
                try (outStream; FileChannel inChannel = new FileInputStream(new File(AppLog.logDirectory + AppLog.getLogFileName())).getChannel()) {
                    // The path is plain concatenation, so logDirectory must end with a separator.
                    // The stream from the content resolver must be a FileOutputStream; any other
                    // type throws here and ends in the catch below.
                    FileChannel outChannel = ((FileOutputStream) outStream).getChannel();
                    // Copies the whole current log, starting at position 0 and running for
                    // inChannel.size() bytes.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                    outStream.close();
                } catch (Exception e) {
                    AppLog.logException("Error in onActivityResult save log", e);
                    // Returning here keeps the success toast from showing after a failed copy.
                    return;
                }
                Toast.makeText(this, "Logfile saved successfully", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                AppLog.logException("Error in onActivityResult open log target", e);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one already there and adding it again would make a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.settings);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must run after super.onCreate.
            // A non-null rootKey must name a PreferenceScreen; a missing key also fails this check
            // and throws IllegalArgumentException.
            // Attach the new screen, detaching the previous one
            // The screen is swapped only when it differs, and the previous one is detached first.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // Each button listener is attached only if its key exists in the loaded XML, and each
            // listener is given this fragment.
            Preference testMessagePreference = findPreference("button_testmessage");
            if (testMessagePreference != null) {
                testMessagePreference.setOnPreferenceClickListener(new TestMessageListener(this));
            }
            Preference deletePreference = findPreference("button_delete");
            if (deletePreference != null) {
                deletePreference.setOnPreferenceClickListener(new DeleteListener(this));
            }
            Preference saveLogPreference = findPreference("button_save_log");
            if (saveLogPreference != null) {
                saveLogPreference.setOnPreferenceClickListener(new SaveLogListener(this));
            }
            Preference globalScreen = findPreference("global_screen");
            AppLog.getLogger().getClass();
            boolean globalEnabled = AppLog.isGlobalEnabled();
            // global_screen has no null check, so it must be in root_preferences; it is visible
            // only while AppLog reports global mode as enabled.
            globalScreen.setVisible(globalEnabled);
            Preference saveLogButton = findPreference("button_save_log");
            boolean logToFile = PreferenceStore.getDefaultInstance().getBoolean("logToFileNew", false);
            // The save-log button is visible only while logToFileNew is stored as true, and the
            // default is false, so a fresh install hides it.
            saveLogButton.setVisible(logToFile);
            Preference languagePreference = findPreference("language_id");
            if (languagePreference != null) {
                languagePreference.setOnPreferenceChangeListener(new LanguageListener(this));
            }
            // The log-to-file switch must exist too, since its listener is set without a null
            // check.
            findPreference("logToFileNew").setOnPreferenceChangeListener(new LogToFileListener(this));
        }
    }
}
