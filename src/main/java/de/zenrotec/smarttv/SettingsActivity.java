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
import androidx.appcompat.app.b0_2;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.w_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.l;
import androidx.preference.m_2;
import androidx.preference.p;

import d4.AppLog;
import d4.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Hosts the settings fragment and copies the app log file to a location the user picked, delivered
 * through onActivityResult.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        // A failure while wrapping the context is logged and not rethrown.
        try {
            super.attachBaseContext(AppLog.wrapContext(newBase));
        } catch (Exception e) {
            AppLog.logException("Exception in attachBaseContext", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only request code 100 is handled, and only with RESULT_OK (-1); a cancelled pick does
        // nothing.
        if (requestCode == 100 && resultCode == -1) {
            try {
                Uri data = resultData.getData();
                OutputStream outStream = getContentResolver().openOutputStream(data);
                try {
                    // The path is plain concatenation, so logDirectory must end with a separator.
                    FileChannel inChannel = new FileInputStream(new File(AppLog.logDirectory + AppLog.getLogFileName())).getChannel();
                    // The stream from the content resolver must be a FileOutputStream; any other
                    // type throws here and ends in the catch below.
                    FileChannel outChannel = ((FileOutputStream) outStream).getChannel();
                    // Copies up to inChannel.size() bytes, writing from position 0 of the target.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                    outStream.close();
                } catch (Exception e) {
                    AppLog.logException("Error in onActivityResult save log", e);
                    // Returning here keeps the success toast from showing when the copy or any
                    // close fails.
                    return;
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this, "Logfile saved successfully", 1).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // The fragment is added only on first creation; after recreation the restored one is kept,
        // so no duplicate is stacked.
        if (savedInstanceState == null) {
            w_2 fragmentManager = x();
            fragmentManager.getClass();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.id.settings, new SettingsFragment(), null);
            transaction.g();
        }
        ActionBar supportActionBar = A();
        if (supportActionBar != null) {
            supportActionBar.a(true);
            b0_2 windowActionBar = (b0_2) supportActionBar;
            String title = windowActionBar.a.getString(R.string.settings);
            windowActionBar.e.setTitle(title);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads root_preferences, optionally narrowed to a nested screen, and wires the button,
     * language and log-to-file listeners.
     */
    public static class SettingsFragment extends l {
        @Override
        public final void Y(String rootKey) {
            p preferenceManager = Y;
            // Must run after super.onCreate.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            PreferenceScreen preferenceScreen = preferenceManager.d(R(),
                    de.zenrotec.androidtv.notifications.google.R.xml.root_preferences, null);
            // A non-null rootKey must name a PreferenceScreen; a missing key also fails this check
            // and throws IllegalArgumentException.
            if (rootKey != null) {
                Preference keyedPreference = preferenceScreen.B(rootKey);
                boolean isScreen = keyedPreference instanceof PreferenceScreen;
                if (!isScreen) {
                    throw new IllegalArgumentException(n0_2.h("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                }
                preferenceScreen = (PreferenceScreen) keyedPreference;
            }
            // Attach the new screen, detaching the previous one
            p manager = Y;
            PreferenceGroup currentScreen = manager.g;
            boolean changed;
            // The screen is swapped only when it differs, and the previous one is detached first.
            if (preferenceScreen != currentScreen) {
                if (currentScreen != null) {
                    currentScreen.q();
                }
                manager.g = preferenceScreen;
                changed = true;
            } else {
                changed = false;
            }
            if (changed && preferenceScreen != null) {
                a0 = true;
                // Message 1 is sent only when none is pending, so repeated calls do not queue
                // duplicates.
                if (b0 && !this.d0.hasMessages(1)) {
                    this.d0.obtainMessage(1).sendToTarget();
                }
            }
            // These listeners are attached only when the key exists in the loaded screen.
            Preference testMessagePreference = d("button_testmessage");
            if (testMessagePreference != null) {
                testMessagePreference.h = new TestMessageListener(this);
            }
            Preference deletePreference = d("button_delete");
            if (deletePreference != null) {
                deletePreference.h = new DeleteListener(this);
            }
            Preference saveLogPreference = d("button_save_log");
            if (saveLogPreference != null) {
                saveLogPreference.h = new SaveLogListener(this);
            }
            // No null check: root_preferences must contain "global_screen", "button_save_log" and
            // "logToFileNew", or this method throws NullPointerException.
            Preference globalScreen = d("global_screen");
            AppLog.getLogger().getClass();
            boolean globalEnabled = AppLog.isGlobalEnabled();
            // Visibility is written and the refresh posted only on an actual change.
            if (globalScreen.y != globalEnabled) {
                globalScreen.y = globalEnabled;
                // Tell the adapter that the visibility changed
                Preference.b_2 changeListener = globalScreen.I;
                if (changeListener != null) {
                    m_2 adapter = (m_2) changeListener;
                    Handler handler = adapter.h;
                    Runnable refresh = adapter.i;
                    // Removing before posting collapses several pending refreshes into one.
                    handler.removeCallbacks(refresh);
                    handler.post(refresh);
                }
            }
            Preference saveLogButton = d("button_save_log");
            // The save-log button is shown only while logging to file is on, which defaults to
            // false.
            boolean logToFile = PreferenceStore.getDefaultInstance().getBoolean("logToFileNew", false);
            if (saveLogButton.y != logToFile) {
                saveLogButton.y = logToFile;
                Preference.b_2 changeListener = saveLogButton.I;
                if (changeListener != null) {
                    m_2 adapter = (m_2) changeListener;
                    Handler handler = adapter.h;
                    Runnable refresh = adapter.i;
                    handler.removeCallbacks(refresh);
                    handler.post(refresh);
                }
            }
            Preference languagePreference = d("language_id");
            if (languagePreference != null) {
                languagePreference.g = new LanguageListener(this);
            }
            d("logToFileNew").g = new LogToFileListener(this);
        }
    }
}
