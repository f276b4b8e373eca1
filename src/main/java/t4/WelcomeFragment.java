/*
 * The first step of a guided wizard: it shows the welcome title and text with the app name and one
 * Next action, and clicking it adds a DataPolicyFragment to the guided step container.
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
 * The first step of the TV's setup; it leads on to the data policy.
 */
public class WelcomeFragment extends GuidedStepSupportFragment {

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getString(R.string.welcome_title), getString(R.string.welcome_text),
                getString(R.string.app_name), null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity()).id(GuidedAction.ACTION_ID_NEXT).title(R.string.next).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // This runs for any action. add puts the next step into R.id.guided_step_container of the
        // parent fragment manager, so the hosting activity's layout must contain that id.
        add(getParentFragmentManager(), new DataPolicyFragment(), R.id.guided_step_container);
    }
}
