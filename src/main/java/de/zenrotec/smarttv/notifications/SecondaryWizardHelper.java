/*
 * Like the primary wizard without the welcome step, so both arrays hold two entries and the
 * address field appears on the first screen.
 */
package de.zenrotec.smarttv.notifications;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardHelper;

/**
 * The setup of another TV device: its address, done.
 */
public class SecondaryWizardHelper extends WizardHelper {

    public SecondaryWizardHelper(WizardActivityMaterial activity) {
    }

    @Override
    public int[] getTitles() {
        return new int[] {R.string.wizard_address_title, R.string.wizard_done_title};
    }

    @Override
    public int[] getTexts() {
        return new int[] {R.string.wizard_address_text, R.string.wizard_done_text};
    }

    @Override
    public int getAddressStep() {
        // Must stay below the array length of two, or the step never matches and the field is
        // never shown.
        return 0;
    }
}
