/*
 * Provides the TV settings fragment for BaseSettingsFragment. Two static helpers turn a stored
 * sound choice into a raw sound resource and a stored volume into a fraction. setDefaults seeds
 * the sound and volume keys when they are unset, and onCreateDialogFragment returns a dialog that
 * asks at once whether to delete notifications.
 */
package de.zenrotec.smarttv.leanback;

import de.zenrotec.smarttv.notifications.BaseDialogFragment;
import c4.BaseSettingsFragment;

import de.zenrotec.smarttv.notifications.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;

import q4.DialogUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public class SettingsTVFragment extends BaseSettingsFragment implements PropertyChangeListener {

    /**
     * Accepts the choice as a numeric String or an Integer, and anything else counts as 0; a
     * non-numeric String throws NumberFormatException. Choices 1 to 8 map to sound01 through
     * sound08 (for example "3" gives R.raw.sound03), and every other value gives -1.
     */
    public static int getSoundResId(Serializable serializable) {
        int intValue = serializable instanceof String ? Integer.valueOf((String) serializable).intValue() : serializable instanceof Integer ? ((Integer) serializable).intValue() : 0;
        return intValue == 1 ? R.raw.sound01 : intValue == 2 ? R.raw.sound02 : intValue == 3 ? R.raw.sound03 : intValue == 4 ? R.raw.sound04 : intValue == 5 ? R.raw.sound05 : intValue == 6 ? R.raw.sound06 : intValue == 7 ? R.raw.sound07 : intValue == 8 ? R.raw.sound08 : -1;
    }

    public static float getVolumeFraction(Serializable serializable) {
        // Divides by 100, so "50" gives 0.5f; a value that is neither a String nor an Integer
        // counts as 100 and gives 1.0f.
        int intValue = serializable instanceof String ? Integer.valueOf((String) serializable).intValue() : serializable instanceof Integer ? ((Integer) serializable).intValue() : 100;
        return intValue / 100.0f;
    }

    @Override // c4.BaseSettingsFragment
    public final void onSettingsReset() {
    }

    @Override // c4.BaseSettingsFragment
    public final void setDefaults() {
        super.setDefaults();
        // -1 marks an unset key, so the defaults of volume 100 and sound 0 are written only for
        // unset keys and do not replace a stored choice.
        if (PreferenceStore.getInstance(getActivity()).getInt("notification_sound_volume", -1) == -1) {
            PreferenceStore.getInstance(getActivity()).putInt("notification_sound_volume", 100);
        }
        if (PreferenceStore.getInstance(getActivity()).getInt("notification_sound", -1) == -1) {
            PreferenceStore.getInstance(getActivity()).putInt("notification_sound", 0);
        }
    }

    @Override // c4.BaseSettingsFragment
    public final DeleteNotificationsDialog onCreateDialogFragment() {
        return new DeleteNotificationsDialog();
    }

    @Override // java.beans.PropertyChangeListener
    public final void propertyChange(PropertyChangeEvent pEvent) {
    }

    public static final class DeleteNotificationsDialog extends BaseDialogFragment {
        /** Shown, the dialog asks at once; its own window stays hidden. */
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setShowsDialog(false);
            confirmDelete(this);
        }

        public static void confirmDelete(DeleteNotificationsDialog deleteNotificationsDialog) {
            // The title, message and yes/no labels come from string resources, and
            // ConfirmDeleteListener is handed this dialog.
            DialogUtils.showConfirmDialog(deleteNotificationsDialog.getActivity(), R.string.delete_notifications, R.string.delete_msg, R.string.yes, null, R.string.no, new ConfirmDeleteListener(deleteNotificationsDialog));
        }
    }
}
