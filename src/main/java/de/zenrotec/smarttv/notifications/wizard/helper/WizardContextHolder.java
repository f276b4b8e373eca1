package de.zenrotec.smarttv.notifications.wizard.helper;

import android.content.Context;

/**
 * The running wizard, for the code that starts the next screen.
 */
public class WizardContextHolder {
    public static Context context;
}
