/*
 * Builds a notification item naming this app as the sender, with the app name as its title and the
 * test text as its body. It then publishes the item as EVENT_NOTIFICATION on the shared event bus,
 * the same way a forwarded notification travels.
 */
package de.zenrotec.smarttv;

import androidx.preference.Preference;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

/**
 * Sends a test message to the TV the same way as a forwarded notification.
 */
public class TestMessageListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity.SettingsFragment fragment;

    public TestMessageListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        NotificationItem item = new NotificationItem();
        item.packageName = fragment.requireContext().getPackageName();
        item.appName = fragment.getString(R.string.app_name);
        item.title = fragment.getString(R.string.app_name);
        item.text = fragment.getString(R.string.testmessage);
        // Every listener for this event, such as BackgroundServiceClient, receives the item; with
        // no listener registered, nothing happens.
        AppUtils.getInstance().firePropertyChange("EVENT_NOTIFICATION", item);
        return true;
    }
}
