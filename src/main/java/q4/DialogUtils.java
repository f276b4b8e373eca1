package q4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * Plain dialogs of the app.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** A question whose listener gets both answers, told apart by the button. */
    public static AlertDialog showConfirmDialog(Activity activity, int title, int message, int positive, Drawable icon,
            int negative, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setIcon(icon)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener).create();
        dialog.show();
        return dialog;
    }

    /** A message with a button, and a second one when its text is given. */
    public static AlertDialog showMessageDialog(Activity activity, String title, String message, String positive,
            DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
