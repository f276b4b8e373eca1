package de.zenrotec.smarttv.notifications;

import android.app.Activity;
import android.app.DialogFragment;

/**
 * Dialog fragment that knows the activity it was opened from, also before it is attached.
 */
public class BaseDialogFragment extends DialogFragment {

    public Activity hostActivity;

    public Activity getHostActivity() {
        return hostActivity != null ? hostActivity : getActivity();
    }
}
