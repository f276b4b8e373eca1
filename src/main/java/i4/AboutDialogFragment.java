/*
 * Builds an alert dialog with the app name as title, the about text as message and an OK button
 * that only dismisses it.
 */
package i4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import de.zenrotec.androidtv.notifications.google.R;

/**
 * The phone's about dialog.
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached.
        return new AlertDialog.Builder(requireActivity()).setTitle(R.string.app_name).setMessage(R.string.about_text)
                .setPositiveButton(R.string.ok, null).create();
    }
}
