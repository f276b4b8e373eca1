package de.zenrotec.androidtv.notifications;

import de.zenrotec.smarttv.notifications.SettingsActivity;

/**
 * Settings activity
 */
public class SettingsActivityExtended extends SettingsActivity {

}
