/*
 * Builds the data policy dialog. The policy is loaded as raw HTML into a WebView. If the policy is
 * not yet accepted, the dialog offers Accept and Decline; otherwise it offers only Close. Accept
 * stores the acceptance through AppUtils. Decline shows a hint whose dismissal opens a fresh
 * DataPolicyDialog, so a declining user comes back to the policy. The dialog can't be left by Back
 * or by cancelling, and focus starts on the positive button.
 */
package de.zenrotec.smarttv.leanback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.BaseDialogFragment;

import java.io.IOException;

public final class DataPolicyDialog extends BaseDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent view, since the AlertDialog builder attaches it below.
        final View view = LayoutInflater.from(this.getHostActivity()).inflate(
                R.layout.fragment_dialog_datapolicy, null);
        WebView webView = (WebView) view.findViewById(R.id.webviewpolicy);

        try {
            // The HTML comes with an inline black-on-white style and no base or history URL; if
            // reading the raw resource throws IOException, the WebView stays empty but the dialog
            // still opens.
            webView.loadDataWithBaseURL(
                    null,
                    AppUtils.forContext(this.getHostActivity()).loadRawHtml(this.getHostActivity(),
                            R.raw.datapolicy_tv,
                            "background-color:#ffffff;color:#000000", true),
                    "text/html", "utf-8", null);
        } catch (IOException e) {

        }

        // The cancelable flag set here is later replaced by setCancelable(false) on the built
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getHostActivity())
                .setTitle(R.string.datapolicy).setView(view).setCancelable(true);

        // Acceptance is read once, at creation, so the buttons don't change while the dialog is
        // open.
        if (!AppUtils.forContext(this.getHostActivity()).isDataPolicyAccepted(this.getHostActivity()))
            builder.setPositiveButton(R.string.accept,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AppUtils.forContext(DataPolicyDialog.this.getHostActivity()).setDataPolicyAccepted(
                                DataPolicyDialog.this.getHostActivity(), true);
                    }
                }).setNegativeButton(R.string.decline,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The hint uses the AppCompat light alert theme rather than the framework
                        // dialog style used for the policy itself.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                                DataPolicyDialog.this.getHostActivity(),
                                androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle(R.string.need_datapolicy_title);
                        builder.setMessage(R.string.need_datapolicy_msg);
                        // OK only dismisses the hint; the dismiss listener below does the
                        // reopening.
                        builder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                });
                        // Show the data policy again once the hint is dismissed
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                // The reopened dialog gets the same host activity and the same tag
                                // used by MainFragment's menu; any exception from show is logged
                                // and the policy is then not shown again.
                                DataPolicyDialog dialogFragment = new DataPolicyDialog();
                                dialogFragment.hostActivity = DataPolicyDialog.this.getHostActivity();

                                try {
                                    dialogFragment.show(DataPolicyDialog.this.getHostActivity()
                                            .getFragmentManager(),
                                            "fragment_dialog02");
                                } catch (Exception e) {
                                    AppUtils.logException("Exception", e);
                                }
                            }
                        });

                        // If showing the hint fails, the error is swallowed and its dismiss
                        // listener never fires, so the policy does not reopen.
                        try {
                            builder.create().show();
                        } catch (Exception e) {

                        }
                    }
                });
        else
            builder.setPositiveButton(R.string.close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });

        final AlertDialog dialog = builder.create();

        // getButton only returns the button once the dialog is shown, hence the show listener; the
        // positive button is Accept or Close depending on the branch above.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                Button m_allowButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                m_allowButton.setFocusable(true);
                m_allowButton.setFocusableInTouchMode(true);

                m_allowButton.requestFocus();
            }
        });

        // With cancel disabled and the key listener consuming Back, only one of the buttons closes
        // the dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // True for both the down and up events of KEYCODE_BACK, so Back never reaches the
                // dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return dialog;

    }

}
