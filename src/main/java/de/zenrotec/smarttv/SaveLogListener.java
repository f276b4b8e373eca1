/*
 * Opens the system's create-document picker for a plain-text file with the log file's name
 * suggested, and starts it for a result with request code 100.
 */
package de.zenrotec.smarttv;

import android.content.Intent;

import androidx.preference.Preference;

import d4.AppLog;

/**
 * Lets the user pick where the log file is saved; SettingsActivity copies it there (request 100).
 */
public class SaveLogListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity.SettingsFragment fragment;

    public SaveLogListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, AppLog.getLogFileName());
        // Started from the activity rather than the fragment, so the chosen location arrives in
        // the activity's result callback under code 100.
        fragment.requireActivity().startActivityForResult(intent, 100);
        return true;
    }
}
