package de.zenrotec.androidtv.notifications;

import de.zenrotec.smarttv.SettingsActivity;

/**
 * Settings activity
 */
public class SettingsActivityExtended extends SettingsActivity {

}
