/*
 * Supplies three wizard steps as parallel arrays of title and text resource IDs, with index 1 as
 * the step where the address field appears; the activity argument is not kept.
 */
package de.zenrotec.smarttv.notifications;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardHelper;

/**
 * The first setup: welcome, the TV's address, done.
 */
public class PrimaryWizardHelper extends WizardHelper {

    public PrimaryWizardHelper(WizardActivityMaterial activity) {
    }

    @Override
    public int[] getTitles() {
        return new int[] {R.string.wizard_welcome_title, R.string.wizard_address_title, R.string.wizard_done_title};
    }

    @Override
    public int[] getTexts() {
        return new int[] {R.string.wizard_welcome_text, R.string.wizard_address_text, R.string.wizard_done_text};
    }

    @Override
    public int getAddressStep() {
        // Index into both arrays: the middle of the three steps.
        return 1;
    }
}
