package de.zenrotec.smarttv.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences so the preference screens share them.
 */
public class PreferenceStore {

    private static PreferenceStore instance;
    private final Context context;
    private final SharedPreferences preferences;
    /** The active profile. */
    public int activeProfile;

    private PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The store of the given context's application; it is made anew when the application changes. */
    public static synchronized PreferenceStore getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceStore(appContext);
        }
        return instance;
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public static PreferenceStore getDefaultInstance() {
        return instance;
    }

    /** An editor of the store's preferences. */
    public static SharedPreferences.Editor edit() {
        return instance.preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** An int, also when a list preference stored it as text. */
    public int getInt(String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(long defaultValue, String key) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
