package de.zenrotec.smarttv;

import androidx.preference.Preference;

/**
 * Shows the save-log button only while logging to file is on.
 */
public class LogToFileListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity.SettingsFragment fragment;

    public LogToFileListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.findPreference("button_save_log").setVisible((Boolean) newValue);
        return true;
    }
}
