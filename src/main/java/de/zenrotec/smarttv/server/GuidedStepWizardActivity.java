/*
 * Runs the first-run setup screens and two standalone info screens inside one leanback guided-step
 * container. onCreate resets the active profile to 0, then picks the root fragment from intent
 * extras: a license page, a standalone data policy page, or the welcome step. When the overlay
 * permission screen returns with request code 7676 and the permission is held, setup is marked
 * complete and the main leanback activity replaces this one. The avoidback extra makes back-style
 * keys do nothing.
 */
package de.zenrotec.smarttv.server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import d4.AppLog;
import de.zenrotec.smarttv.notifications.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;

import java.lang.ref.WeakReference;

import q4.DialogUtils;
import t4.DataPolicyFragment;
import t4.LicenseFragment;
import t4.WelcomeFragment;

public class GuidedStepWizardActivity extends FragmentActivity {

    /**
     * Set in onCreate from the avoidback extra; when true, onKeyDown consumes back, escape and
     * gamepad B before the framework handles them.
     */
    public boolean avoidBack = false;
    /**
     * A weak reference, so this static handle to the most recently created wizard does not keep a
     * destroyed activity in memory; readers must check get() for null.
     */
    public static WeakReference<GuidedStepWizardActivity> currentInstance = null;
    public static Context appContext;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.logMessage("onActivityResult: Wizard: " + requestCode + "/" + resultCode + "/" + data, true);

        // Result of the overlay permission request
        if (requestCode == 7676) {
            // The permission itself is queried instead of relying on resultCode; when it is still
            // denied, a dialog explains why and setup stays incomplete, so the wizard remains
            // open.
            if (!Settings.canDrawOverlays(GuidedStepWizardActivity.this)) {
                // SYSTEM_ALERT_WINDOWS permission not granted...
                DialogUtils.showMessageDialog(GuidedStepWizardActivity.this, getString(R.string.wizard_permission_title), getString(R.string.wizard_permission_msg), getString(R.string.ok), null, null, null);
            } else {
                // Permission is granted
                PreferenceStore.getInstance(this).putBoolean("setup_complete", true);
                // The setup flag is written before leaving, and finish() takes the wizard off the
                // back stack so back from the main screen does not return here.
                startActivity(new Intent(this, MainActivityLeanBack.class));
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.guided_step_activity);

        GuidedStepWizardActivity.currentInstance = new WeakReference<>(GuidedStepWizardActivity.this);

        // A missing intent and a missing extra both leave avoidBack false.
        if (getIntent() != null && getIntent().getBooleanExtra("avoidback", false)) {
            this.avoidBack = true;
        } else {
            this.avoidBack = false;
        }

        // Every wizard start forces profile 0 both in the store's in-memory field and in saved
        // preferences; commit() writes synchronously, so the value is stored before the fragment
        // below is added.
        PreferenceStore preferences = PreferenceStore.getInstance(this);
        preferences.activeProfile = 0;
        SharedPreferences.Editor editor = PreferenceStore.edit();
        editor.putInt("active_profile", preferences.activeProfile);
        editor.commit();

        // Check for license activity intent
        if (getIntent() != null && getIntent().getBooleanExtra("licenses", false)) {
            LicenseFragment licenseFragment = new LicenseFragment();
            licenseFragment.licenseText = getIntent().getStringExtra("licensetext");

            GuidedStepSupportFragment.addAsRoot(this, licenseFragment, R.id.guided_step_container);
        } else if (getIntent() != null && getIntent().getBooleanExtra("datapolicy", false)) {
            DataPolicyFragment dataPolicyFragment = new DataPolicyFragment();
            dataPolicyFragment.shownAlone = true;

            GuidedStepSupportFragment.addAsRoot(this, dataPolicyFragment, R.id.guided_step_container);
        } else {
            GuidedStepSupportFragment.addAsRoot(this, new WelcomeFragment(), R.id.guided_step_container);
        }

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (this.avoidBack) {
            // Swallow back, escape and gamepad B keys
            if (paramInt == KeyEvent.KEYCODE_BACK || paramInt == KeyEvent.KEYCODE_ESCAPE || paramInt == KeyEvent.KEYCODE_BUTTON_B) {
                return true;
            }
        }

        // Any other key, or any key while avoidBack is false, gets normal handling.
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            // The base context is wrapped by AppLog before the activity uses it; a failure is
            // logged instead of crashing activity creation.
            super.attachBaseContext(AppLog.wrapContext(base));
        } catch (Exception ex) {
            AppLog.logException("Exception in attachBaseContext", ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets guidedstep_workaround the first time the wizard resumes after setup is complete;
        // once it is set, later resumes skip this block.
        if (PreferenceStore.getInstance(this).getBoolean("setup_complete", false) && !PreferenceStore.getInstance(this).getBoolean("guidedstep_workaround", false)) {
            AppLog.logMessage("GuidedStep onResume workaround", false);
            PreferenceStore.getInstance(this).putBoolean("guidedstep_workaround", true);
        }

    }

}
