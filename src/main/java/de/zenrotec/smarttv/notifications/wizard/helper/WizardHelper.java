package de.zenrotec.smarttv.notifications.wizard.helper;

/**
 * The steps of a setup wizard: a title and a text each, and the step that asks for the TV's address.
 */
public abstract class WizardHelper {

    public abstract int[] getTitles();

    public abstract int[] getTexts();

    public abstract int getAddressStep();
}
