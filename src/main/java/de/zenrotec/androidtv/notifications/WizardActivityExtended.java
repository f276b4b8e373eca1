package de.zenrotec.androidtv.notifications;

import android.content.Intent;
import android.os.Bundle;

import de.zenrotec.smarttv.notifications.PrimaryWizardHelper;
import de.zenrotec.smarttv.notifications.SecondaryWizardHelper;
import de.zenrotec.smarttv.notifications.WizardActivityMaterial;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardContextHolder;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardHelper;

/**
 * Main class to handle the wizard
 */
public class WizardActivityExtended extends WizardActivityMaterial {

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-created from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        updateHelperMode();
    }

    /**
     * Create the helper for the wizard
     *
     * @return Helper
     */
    @Override
    public final WizardHelper createWizardHelper() {
        updateHelperMode();
        if (useSecondaryHelper) {
            return new SecondaryWizardHelper(this);
        } else {
            return new PrimaryWizardHelper(this);
        }

    }

    /**
     * Get the class for the main activity
     *
     * @return Class for main activity
     */
    @Override
    public final Class<?> getMainActivityClass() {
        return MainActivityExtendedGoogle.class;
    }

    /**
     * Get the class for the start activity
     *
     * @return Class for start activity
     */
    @Override
    public final Class<?> getStartActivityClass() {
        return StartActivity.class;
    }

    /**
     * Start the main activity
     */
    @Override
    public final void startMainActivity() {
        startActivity(new Intent(WizardContextHolder.context, MainActivityExtendedGoogle.class));
    }
}
