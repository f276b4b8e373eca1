/*
 * Builds an alert dialog with the changelog title and text and one OK button; that button has no
 * listener of its own and only closes the dialog. The constructor keeps nothing, so create does
 * all the work.
 */
package a4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import de.zenrotec.androidtv.notifications.google.R;

/**
 * The dialog with what is new in this version.
 */
public class ChangelogHelper {

    public ChangelogHelper(Activity activity) {
    }

    public Dialog create(Activity activity) {
        return new AlertDialog.Builder(activity).setTitle(R.string.changelog_title).setMessage(R.string.changelog_text)
                .setPositiveButton(R.string.ok, null).create();
    }
}
