package de.zenrotec.smarttv.notifications;

/**
 * Tells whether the premium purchase is stored; ads are shown only without it.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public static boolean isPremium() {
        return PreferenceStore.getInstance() != null && PreferenceStore.getInstance().getBoolean("premium", false);
    }
}
