package de.zenrotec.smarttv.notifications;

import a4.ChangelogHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k_2;
import androidx.fragment.app.w_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import d4.AppLog;
import d4.AppState;
import d4.NavigationListener;
import d4.OverviewFragment;
import d4.PreferenceStore;
import d4.RateDialog;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.SettingsActivity;

import i4.AboutDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Main screen with bottom navigation. Until setup is complete, it starts the wizard instead.
 */
public class MainActivityBottom extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(AppLog.wrapContext(newBase));
        } catch (Exception e) {
            AppLog.logException("Exception in attachBaseContext", e);
        }
    }

    public void noOp() {
    }

    @Override
    public final void onBackPressed() {
        // While back-stack entries remain, back is consumed here and does not leave the activity.
        ArrayList<androidx.fragment.app.a_2> arrayList = x().d;
        int size = 0;
        if (arrayList != null) {
            size = arrayList.size();
        }
        if (size > 0) {
            FragmentManager fragmentManager = x();
            fragmentManager.v(fragmentManager.new l(-1, 0), false);
            A().a(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_bottom);

        if (!PreferenceStore.getInstance(this).getBoolean("setup_complete", false)) {
            // Marking v50 to v52 on first run keeps the changelog check below from firing after
            // the wizard completes.
            PreferenceStore.getInstance(this).putBoolean("v50", true);
            PreferenceStore.getInstance(this).putBoolean("v51", true);
            PreferenceStore.getInstance(this).putBoolean("v52", true);
            AppLog.logMessage("Setup not complete. Starting wizard.", false);
            // The navigation listener and overview fragment are not set up on this path.
            openWizard(false);
        } else {
            final BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setOnNavigationItemSelectedListener(new NavigationListener(this));

            w_2 fragmentManager = x();
            fragmentManager.getClass();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.e(R.id.fragment_container, new OverviewFragment(), null);
            transaction.g();

            if (!PreferenceStore.getInstance(this).getBoolean("v52", false)) {
                // The flag is set before showing, so the changelog appears at most once even if
                // show throws.
                PreferenceStore.getInstance(this).putBoolean("v52", true);
                ChangelogHelper helper = new ChangelogHelper(this);
                try {
                    helper.create(this).show();
                } catch (Exception e) {
                }
            }

            if (!PreferenceStore.getInstance(this).getBoolean("settings_converted_v5", false)) {
                try {
                    // The flag is written before converting, so the conversion runs at most once
                    // even if it throws.
                    PreferenceStore.getInstance(this).putBoolean("settings_converted_v5", true);
                    // A start_time of 0 means nothing is stored, and neither key is converted.
                    if (PreferenceStore.getInstance(this).getLong(0, "start_time") != 0) {
                        // Convert the stored times from milliseconds to formatted strings
                        PreferenceStore startStore = PreferenceStore.getInstance(this);
                        u5.a_2 timeFormat = g4.FormatHolder.formats;
                        long startMillis = PreferenceStore.getInstance(this).getLong(0, "start_time");
                        u5.c startPrinter = timeFormat.c;
                        // The rules append their parts in order. The long value is then
                        // overwritten with a String under the same key, so later readers must read
                        // a String.
                        Calendar startCalendar = Calendar.getInstance(startPrinter.d, startPrinter.e);
                        startCalendar.setTimeInMillis(startMillis);
                        StringBuilder startBuilder = new StringBuilder(startPrinter.g);
                        for (u5.c.f_2 rule : startPrinter.f) {
                            rule.a(startBuilder, startCalendar);
                        }
                        startStore.putString("start_time", startBuilder.toString());

                        PreferenceStore endStore = PreferenceStore.getInstance(this);
                        long endMillis = PreferenceStore.getInstance(this).getLong(0, "end_time");
                        u5.c endPrinter = timeFormat.c;
                        Calendar endCalendar = Calendar.getInstance(endPrinter.d, endPrinter.e);
                        endCalendar.setTimeInMillis(endMillis);
                        StringBuilder endBuilder = new StringBuilder(endPrinter.g);
                        for (u5.c.f_2 rule : endPrinter.f) {
                            rule.a(endBuilder, endCalendar);
                        }
                        endStore.putString("end_time", endBuilder.toString());
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }

            AppState.getInstance().getClass();
            // Launches are counted only when AppState allows it.
            if (AppState.shouldCountLaunch()) {
                PreferenceStore.getInstance(this).putInt("count", PreferenceStore.getInstance(this).getInt("count", 0) + 1);
            }

            try {
                // Offered once, after 5 counted launches. "rated" is set before showing, so a
                // dismissed or failed dialog is never shown again.
                if (PreferenceStore.getInstance(this).getInt("count", 0) >= 5
                    && !PreferenceStore.getInstance(this).getBoolean("rated", false)) {
                    PreferenceStore.getInstance(this).putBoolean("rated", true);
                    RateDialog rateDialog = new RateDialog();
                    rateDialog.activity = this;
                    rateDialog.show(getFragmentManager(), "fragment_rate_dialog");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // No return here, so the checks below still run and super's result is returned.
        if (menuItem != null && (menuItem.getItemId() == R.id.action_settings || menuItem.getItemId() == R.id.action_settings_direct)) {
            openSettings();
        }

        if (menuItem != null && menuItem.getItemId() == R.id.action_help) {
            try {
                String helpUrl = getString(R.string.help_en);
                // The German help page is used only for language_id exactly "de". The empty
                // default gives English.
                if (PreferenceStore.getInstance(this).getString("language_id", "").equals("de")) {
                    helpUrl = getString(R.string.help_de);
                }
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(helpUrl)));
            } catch (Exception e) {
            }
        }

        if (menuItem != null && menuItem.getItemId() == R.id.action_about) {
            k_2 fragment = new AboutDialogFragment();
            try {
                fragment.b0(x(), "fragment_manual_dialog");
            } catch (Exception e) {
            }
        }
        // The up arrow reuses the back handling above, including the back-stack pop.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void openSettings() {
        startActivity(new Intent(getBaseContext(), SettingsActivity.class));
    }

    /**
     * The argument is not read. The wizard always gets extra "device" set to "yes".
     */
    public void openWizard(boolean ignored) {
        Intent intent = new Intent(this, WizardActivityMaterial.class);
        intent.putExtra("device", "yes");
        startActivity(intent);
    }
}
