/*
 * Drives a setup wizard: onCreate picks a helper from the intent, and each tap on the next button
 * saves the address when leaving the helper's address step, then advances. showStep takes the
 * title, the text and the field's visibility for the current index from the helper. After the last
 * step it writes setup_complete, starts the class behind the package's launch intent and finishes.
 * The activity is also published in WizardContextHolder.context.
 */
package de.zenrotec.smarttv.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardContextHolder;
import de.zenrotec.smarttv.notifications.wizard.helper.WizardHelper;

/**
 * The phone's setup: goes through the steps of its helper, stores the TV's address and, at the end,
 * setup_complete, then starts the main screen.
 */
public class WizardActivityMaterial extends AppCompatActivity {

    /** With the extra "device" set to "yes", only the device steps are shown. */
    public boolean useSecondaryHelper;
    private WizardHelper helper;
    private int step;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WizardContextHolder.context = this;
        setContentView(R.layout.wizard_activity);
        // The helper must exist before showStep, which indexes its arrays with step, starting at
        // 0.
        helper = createWizardHelper();
        findViewById(R.id.wizard_next).setOnClickListener(view -> next());
        showStep();
    }

    public void updateHelperMode() {
        // Any other value, or no extra at all, selects the primary three-step wizard.
        useSecondaryHelper = "yes".equals(getIntent().getStringExtra("device"));
    }

    public WizardHelper createWizardHelper() {
        updateHelperMode();
        return useSecondaryHelper ? new SecondaryWizardHelper(this) : new PrimaryWizardHelper(this);
    }

    /** The start activity opens the main screen that fits the device. */
    public Class<?> getMainActivityClass() {
        return getStartActivityClass();
    }

    public Class<?> getStartActivityClass() {
        try {
            // Resolves the activity named by the package's launch intent, so the main screen is
            // whatever the manifest marks as the launcher entry.
            return Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startMainActivity() {
        startActivity(new Intent(this, getMainActivityClass()));
    }

    private void showStep() {
        ((TextView) findViewById(R.id.wizard_title)).setText(helper.getTitles()[step]);
        ((TextView) findViewById(R.id.wizard_text)).setText(helper.getTexts()[step]);
        EditText address = findViewById(R.id.wizard_address);
        // Only the helper's address step shows the field; GONE also frees its space in the layout.
        address.setVisibility(step == helper.getAddressStep() ? View.VISIBLE : View.GONE);
        // Refilled from the store on each step; next saves the typed text before advancing, so the
        // field shows what was saved.
        address.setText(PreferenceStore.getInstance(this).getString("tv_address", ""));
    }

    private void next() {
        // Saved on leaving the address step, trimmed; an empty field stores an empty string.
        if (step == helper.getAddressStep()) {
            String address = ((EditText) findViewById(R.id.wizard_address)).getText().toString().trim();
            PreferenceStore.getInstance(this).putString("tv_address", address);
        }
        // E.g. with three titles, steps 0 and 1 advance and step 2 ends the wizard.
        if (step < helper.getTitles().length - 1) {
            step++;
            showStep();
        } else {
            // Written before the main screen starts, so the flag is already stored when it runs.
            PreferenceStore.getInstance(this).putBoolean("setup_complete", true);
            startMainActivity();
            finish();
        }
    }
}
