/*
 * Returns a list preference's stored value as a string even when the same key holds an int: after
 * the string read fails, it falls back to an int read from the app's PreferenceStore.
 */
package de.zenrotec.smarttv.leanback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import de.zenrotec.smarttv.notifications.PreferenceStore;

public class CustomListPreference extends ListPreference {
    public CustomListPreference(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet);
    }

    public CustomListPreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
    }

    public CustomListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomListPreference(Context context) {
        super(context);
    }

    @Override
    public final String getPersistedString(String str) {
        try {
            return super.getPersistedString(str);
        } catch (ClassCastException e) {
            // Value was stored as an int
            int i = PreferenceStore.getInstance().getPreferences().getInt(getKey(), -100);
            // -100 marks a missing int, so a stored 3 yields "3", while an absent key or a stored
            // -100 yields the given default str.
            return i != -100 ? String.valueOf(i) : str;
        }
    }
}
