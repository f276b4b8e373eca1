/*
 * On click, clears every stored setting, writes back the premium flag read just before, applies
 * the change asynchronously and shows a confirmation toast.
 */
package de.zenrotec.smarttv;

import android.widget.Toast;

import androidx.preference.Preference;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.PreferenceStore;

/**
 * Deletes the stored settings, all but the premium purchase, so the setup starts anew.
 */
public class DeleteListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity.SettingsFragment fragment;

    public DeleteListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceStore store = PreferenceStore.getInstance(fragment.requireContext());
        // Read before the clear, and in one editor the clear is applied before the puts whatever
        // their order. For example, true is read, everything is wiped, then true is stored again.
        boolean premium = store.getBoolean("premium", false);
        store.getPreferences().edit().clear().putBoolean("premium", premium).apply();
        Toast.makeText(fragment.requireContext(), R.string.settings_deleted, Toast.LENGTH_SHORT).show();
        return true;
    }
}
