/*
 * Base activity for the main screen. On first launch it sets the changelog flags and starts the
 * setup wizard; otherwise it wires bottom navigation, shows OverviewFragment, runs one-time
 * upgrade steps, loads an interstitial ad, counts the launch and may offer a rating dialog. It
 * registers with AppUtils for app-wide property events, handles the overview menu and back-stack
 * navigation, and gives subclasses banner-ad helpers while leaving premium purchase and ad loading
 * to them. The one-time flags in PreferenceStore are written before the step they guard, so each
 * such step runs at most once even if it throws.
 */
package de.zenrotec.smarttv.notifications;

import a4.ChangelogHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import d4.AppLog;
import d4.AppState;
import d4.NavigationListener;
import d4.OverviewFragment;
import d4.RateDialog;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.SettingsActivity;

import i4.AboutDialogFragment;

import org.apache.commons.lang3.time.FastDateFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class MainActivityExtended extends AppCompatActivity implements PropertyChangeListener {

    public AdView adView;
    public InterstitialAd interstitialAd;
    public boolean interstitialRequested = false;
    /**
     * Set only by setupBannerAd and read by hideAds, which does nothing until a banner has been
     * set up.
     */
    private LinearLayout adViewLayout;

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
        // With fragments on the back stack, back pops one and hides the up arrow instead of
        // leaving the activity.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size > 0) {
            getSupportFragmentManager().popBackStack();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_bottom);
        // Registering here routes app-wide events to propertyChange.
        AppUtils.getInstance().addListener(this);

        // On a fresh install, v50 to v52 are set so the changelog will not show after setup, and
        // only the wizard starts; navigation, ads, the launch count and the rating prompt are
        // skipped for this launch.
        if (!PreferenceStore.getInstance(this).getBoolean("setup_complete", false)) {
            PreferenceStore.getInstance(this).putBoolean("v50", true);
            PreferenceStore.getInstance(this).putBoolean("v51", true);
            PreferenceStore.getInstance(this).putBoolean("v52", true);
            AppLog.logMessage("Setup not complete. Starting wizard.", false);
            openWizard(false);
        } else {
            final BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setOnNavigationItemSelectedListener(new NavigationListener(this));

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OverviewFragment()).commit();

            if (!PreferenceStore.getInstance(this).getBoolean("v52", false)) {
                // v52 is written before the changelog is shown, so it appears once even if
                // building or showing it throws, and such an exception is ignored.
                PreferenceStore.getInstance(this).putBoolean("v52", true);
                ChangelogHelper helper = new ChangelogHelper(this);
                try {
                    helper.create(this).show();
                } catch (Exception e) {
                }
            }

            if (!PreferenceStore.getInstance(this).getBoolean("settings_converted_v5", false)) {
                try {
                    // The conversion is marked done first, so a failure is not retried on later
                    // launches.
                    PreferenceStore.getInstance(this).putBoolean("settings_converted_v5", true);
                    // Only a non-zero start_time triggers the conversion: both times are read as
                    // millisecond longs and written back under the same keys as strings in
                    // g4.FormatHolder.timeFormat.
                    if (PreferenceStore.getInstance(this).getLong(0, "start_time") != 0) {
                        // Convert the stored times from milliseconds to formatted strings
                        PreferenceStore startStore = PreferenceStore.getInstance(this);
                        FastDateFormat timeFormat = g4.FormatHolder.timeFormat;
                        long startMillis = PreferenceStore.getInstance(this).getLong(0, "start_time");
                        startStore.putString("start_time", timeFormat.format(startMillis));

                        PreferenceStore endStore = PreferenceStore.getInstance(this);
                        long endMillis = PreferenceStore.getInstance(this).getLong(0, "end_time");
                        endStore.putString("end_time", timeFormat.format(endMillis));
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }

            loadInterstitialAd();

            AppState.getInstance().getClass();
            // The launch is counted only when AppState allows it.
            if (AppState.shouldCountLaunch()) {
                PreferenceStore.getInstance(this).putInt("count", PreferenceStore.getInstance(this).getInt("count", 0) + 1);
            }

            try {
                // Once count reaches 5 and rated is still false, rated is set before the dialog
                // shows, so the prompt appears at most once; for example, the fifth counted launch
                // triggers it.
                if (PreferenceStore.getInstance(this).getInt("count", 0) >= 5
                    && !PreferenceStore.getInstance(this).getBoolean("rated", false)) {
                    PreferenceStore.getInstance(this).putBoolean("rated", true);
                    RateDialog rateDialog = new RateDialog();
                    rateDialog.activity = this;
                    // Shown through the framework fragment manager, not the support one.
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
        // The checks are separate ifs, so after handling one item the method still reaches the
        // home check and the super call.
        if (menuItem != null && (menuItem.getItemId() == R.id.action_settings || menuItem.getItemId() == R.id.action_settings_direct)) {
            openSettings();
        }

        if (menuItem != null && menuItem.getItemId() == R.id.action_help) {
            try {
                String helpUrl = getString(R.string.help_en);
                // The German help page is used only when language_id is exactly "de"; failures
                // such as having no app to open the URL are ignored.
                if (PreferenceStore.getInstance(this).getString("language_id", "").equals("de")) {
                    helpUrl = getString(R.string.help_de);
                }
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(helpUrl)));
            } catch (Exception e) {
            }
        }

        if (menuItem != null && menuItem.getItemId() == R.id.action_about) {
            DialogFragment fragment = new AboutDialogFragment();
            try {
                fragment.show(getSupportFragmentManager(), "fragment_manual_dialog");
            } catch (Exception e) {
            }
        }
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void openSettings() {
        startActivity(new Intent(getBaseContext(), SettingsActivity.class));
    }

    public void openWizard(boolean ignored) {
        Intent intent = new Intent(this, WizardActivityMaterial.class);
        // The wizard receives the extra device=yes.
        intent.putExtra("device", "yes");
        startActivity(intent);
    }

    /** Events of the whole app; the variants handle the purchase, ad and message events. */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // This base version only logs the event name.
        AppLog.logMessage("Event " + event.getPropertyName(), false);
    }

    /** Puts a banner into the ad layout, which stands above the fragment container. */
    public void setupBannerAd(String adUnitId, LinearLayout adLayout, FrameLayout fragmentContainer) {
        // The layout is kept so hideAds can collapse the banner later, and the ad request is sent
        // right away.
        adViewLayout = adLayout;
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void hideAds() {
        if (adViewLayout != null) {
            // GONE also frees the space the banner took in the layout, not only its drawing.
            adViewLayout.setVisibility(View.GONE);
        }
    }

    public void initMobileAds(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }

    /**
     * Subclasses supply premium purchase and ad setup; loadInterstitialAd is called from onCreate
     * on every launch after setup is complete.
     */
    public abstract boolean purchasePremium();

    public abstract void initAds();

    public abstract void loadInterstitialAd();
}
