package de.zenrotec.smarttv.leanback;

import android.content.DialogInterface;

import de.zenrotec.smarttv.notifications.AppUtils;

/**
 * The answer to the delete question: yes empties the notifications; either answer closes the dialog.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    private final SettingsTVFragment.DeleteNotificationsDialog dialogFragment;

    public ConfirmDeleteListener(SettingsTVFragment.DeleteNotificationsDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppUtils.getInstance().getNotificationStore().clearMessages();
        }
        dialogFragment.dismissAllowingStateLoss();
    }
}
