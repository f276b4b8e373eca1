/*
 * Saves the newly chosen language under the changed preference's own key and recreates the
 * activity, so it is rebuilt with that choice.
 */
package de.zenrotec.smarttv;

import androidx.preference.Preference;

import de.zenrotec.smarttv.notifications.PreferenceStore;

/**
 * Stores the chosen language and recreates the screen, so AppLog.wrapContext applies it.
 */
public class LanguageListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity.SettingsFragment fragment;

    public LanguageListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferenceStore.getInstance(fragment.requireContext()).putString(preference.getKey(), (String) newValue);
        fragment.requireActivity().recreate();
        // Returning true also lets the preference itself keep the new value.
        return true;
    }
}
