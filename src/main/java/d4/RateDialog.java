/*
 * Shows a dialog with two buttons. The rate button opens the app's store page through a market URI
 * built from the package name, and the later button only closes the dialog.
 */
package d4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.zenrotec.androidtv.notifications.google.R;

/**
 * Asks the user to rate the app in the store.
 */
public class RateDialog extends DialogFragment {

    public Activity activity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field is overwritten with the attached activity here, replacing any value a caller
        // set before show.
        activity = getActivity();
        return new AlertDialog.Builder(activity).setTitle(R.string.rate_title).setMessage(R.string.rate_msg)
                .setPositiveButton(R.string.rate, (dialog, which) -> openStore())
                .setNegativeButton(R.string.later, null).create();
    }

    private void openStore() {
        // A failure to start the store, such as no app handling market URIs, is logged instead of
        // ending the click with an exception.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            AppLog.logException("No store to rate in", e);
        }
    }
}
