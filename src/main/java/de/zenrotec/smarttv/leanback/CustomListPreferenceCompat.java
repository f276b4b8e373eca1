/*
 * Applies the same int-to-string fallback to the framework ListPreference, reading the int from
 * this preference's own SharedPreferences.
 */
package de.zenrotec.smarttv.leanback;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class CustomListPreferenceCompat extends ListPreference {
    public CustomListPreferenceCompat(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet);
    }

    public CustomListPreferenceCompat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.preference.Preference
    public final String getPersistedString(String str) {
        try {
            return super.getPersistedString(str);
        } catch (ClassCastException e) {
            int i = getPreferenceManager().getSharedPreferences().getInt(getKey(), -100);
            // -100 marks that no int is stored; for example a stored 2 returns "2", and otherwise
            // str is returned.
            return i != -100 ? String.valueOf(i) : str;
        }
    }
}
