package c4;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.BaseDialogFragment;

/**
 * The TV's settings screen: writes the defaults, shows tv_preferences and opens the dialog of the delete entry.
 */
public abstract class BaseSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaults();
        addPreferencesFromResource(R.xml.tv_preferences);
        findPreference("delete_notifications").setOnPreferenceClickListener(preference -> {
            BaseDialogFragment dialog = onCreateDialogFragment();
            dialog.hostActivity = getActivity();
            dialog.show(getFragmentManager(), "fragment_delete_dialog");
            return true;
        });
    }

    /** Writes the defaults of tv_preferences that are not set yet. */
    public void setDefaults() {
        PreferenceManager.setDefaultValues(getActivity(), R.xml.tv_preferences, false);
    }

    public abstract void onSettingsReset();

    public abstract BaseDialogFragment onCreateDialogFragment();
}
