/*
 * A guided step that shows licenseText under the licence title with the app name as breadcrumb,
 * and offers one OK action that closes the whole hosting activity.
 */
package t4;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import de.zenrotec.androidtv.notifications.google.R;

import java.util.List;

/**
 * Shows a licence text with a button that closes it.
 */
public class LicenseFragment extends GuidedStepSupportFragment {

    /** The licence text. */
    public String licenseText;

    /**
     * licenseText is read only when the guidance is created, so it has to be assigned before the
     * step is shown.
     */
    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getString(R.string.menu_licenses_title), licenseText, getString(R.string.app_name), null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity()).id(GuidedAction.ACTION_ID_OK).title(R.string.ok).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Every action ends up here, OK or not, and it finishes the activity instead of popping
        // this step off the back stack.
        getActivity().finish();
    }
}
