/*
 * A leanback guided step that shows the data policy, read from a raw HTML resource and flattened
 * to plain text, with accept and decline actions. Declining opens a dialog and leaves the step on
 * screen. Accepting first stores the acceptance through AppUtils. Then it either finishes the
 * activity or opens the system screen for this package's overlay permission, whose result goes to
 * the activity.
 */
package t4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import d4.AppLog;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AppUtils;

import java.io.IOException;
import java.util.List;

import q4.DialogUtils;

/**
 * The data policy step. Accepted, it asks for the overlay permission (request 7676), or, shown alone,
 * closes; declined, it shows why it is needed.
 */
public class DataPolicyFragment extends GuidedStepSupportFragment {

    /** Shown alone, not as a step of the setup. */
    public boolean shownAlone;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Stays empty when the resource cannot be read, so the step still shows, just without a
        // description.
        String policy = "";
        try {
            // Html.fromHtml parses the markup, and toString keeps only its text.
            policy = Html.fromHtml(AppUtils.forContext(getActivity()).loadRawHtml(getActivity(), R.raw.datapolicy_tv, null, false),
                    Html.FROM_HTML_MODE_LEGACY).toString();
        } catch (IOException e) {
            AppLog.logException("Cannot read the data policy", e);
        }
        return new GuidanceStylist.Guidance(getString(R.string.datapolicy), policy, getString(R.string.app_name), null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity()).id(GuidedAction.ACTION_ID_YES).title(R.string.accept).build());
        actions.add(new GuidedAction.Builder(getActivity()).id(GuidedAction.ACTION_ID_NO).title(R.string.decline).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Any action other than accept counts as a refusal.
        if (action.getId() != GuidedAction.ACTION_ID_YES) {
            DialogUtils.showMessageDialog(getActivity(), getString(R.string.need_datapolicy_title), getString(R.string.need_datapolicy_msg),
                    getString(R.string.ok), null, null, null);
            return;
        }
        // Stored before branching, so the acceptance holds whether the activity closes or moves on
        // to the permission screen.
        AppUtils.forContext(getActivity()).setDataPolicyAccepted(getActivity(), true);
        if (shownAlone) {
            getActivity().finish();
            return;
        }
        Intent permission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        // Started through the activity, so the activity's onActivityResult receives the result,
        // not this fragment's.
        getActivity().startActivityForResult(permission, 7676);
    }
}
