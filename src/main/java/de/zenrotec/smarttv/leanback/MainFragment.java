/*
 * Main browse screen with two rows: notification cards from NotificationRowAdapter drawn by
 * CardPresenter, and a fixed menu row drawn by MenuPresenter. The fragment listens for AppUtils
 * property changes: NOTIFICATION_ADDED rebuilds the rows on the UI thread, and NO_NOTIFICATIONS
 * starts the setup wizard once. Clicking a card opens DetailsActivity with a shared-element
 * transition, while menu clicks are dispatched on each item's action string. Every rebuild goes
 * through buildRows followed by setItemListeners, so the click and selection listeners are
 * installed again with each new adapter.
 */
package de.zenrotec.smarttv.leanback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.SearchOrbView;
import android.support.v17.leanback.widget.ag;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;
import android.support.v17.leanback.widget.au;
import android.support.v17.leanback.widget.bc;
import android.support.v17.leanback.widget.x;
import androidx.core.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.PreferenceStore;
import de.zenrotec.smarttv.server.AboutActivity;
import de.zenrotec.smarttv.server.GuidedStepWizardActivity;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

@TargetApi(16)
public class MainFragment extends android.support.v17.leanback.app.f implements PropertyChangeListener {

    /**
     * Static flag that lets onResume skip the rebuild that onActivityCreated has just done; it is
     * shared by all instances of this fragment.
     */
    private static boolean initialized = false;
    private static int selectedRowIndex = -1;
    private final Handler handler = new Handler();
    private android.support.v17.leanback.widget.d rowsAdapter;
    private Drawable backgroundDrawable;
    private android.support.v17.leanback.app.b backgroundManager;
    private DisplayMetrics displayMetrics;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("MainFragment", "onCreate");
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with removeListener in onDestroy; propertyChange may call
        // reloadRows and start activities while registered.
        AppUtils.getInstance().addListener(this);
        backgroundManager = android.support.v17.leanback.app.b
                .a(getHostActivity());
        backgroundManager.a(getHostActivity().getWindow());
        backgroundDrawable = getHostActivity().getResources().getDrawable(
                R.drawable.default_background);
        displayMetrics = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        a(getHostActivity().getString(R.string.app_name));
        c(1);
        I = true;
        F = getHostActivity().getResources().getColor(R.color.app_primary);
        G = true;
        if (B != null) {
            B.b(F);
        }
        int color = getHostActivity().getResources().getColor(R.color.search_opaque);
        s = new SearchOrbView.a(color);
        t = true;
        if (r != null)
            r.a(s);

        // Rows are built here first, and initialized is then set so the onResume that follows does
        // not build them again.
        reloadRows();
        initialized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: first start builds rows and sets the flag true, the following onResume sees true
        // and skips, then sets false; a later resume, such as returning from details, sees false
        // and rebuilds the rows.
        if (!initialized)
            reloadRows();
        initialized = false;
    }

    public final void reloadRows() {
        buildRows(false);
        setItemListeners();
    }


    @Override
    public void onDestroy() {
        // Unregistering before destruction stops AppUtils from calling back into a dead fragment.
        AppUtils.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void buildRows(boolean reloadInfoRows) {
        // getHostActivity returns null when the fragment is detached and AppUtils has no current
        // activity; the current adapter then stays as it is.
        if (this.getHostActivity() != null) {
            rowsAdapter = new android.support.v17.leanback.widget.d(
                    new ah());

            CardPresenter cardPresenter = new CardPresenter(getHostActivity());

            // Header ids 0 and 1 tell the notifications row apart from the menu row.
            x notificationsHeader = new x(
                    0, getHostActivity().getString(R.string.menu_notifications));
            NotificationRowAdapter notificationsAdapter = new NotificationRowAdapter(cardPresenter, getHostActivity());
            rowsAdapter.a(new ag(notificationsHeader, notificationsAdapter));

            x header = new x(
                    1, getHostActivity().getString(R.string.menu_info));
            MenuPresenter menuPresenter = new MenuPresenter(getHostActivity());
            android.support.v17.leanback.widget.d listRowAdapter = new android.support.v17.leanback.widget.d(menuPresenter);

            // The last MenuItem argument is the action string that RowClickListener compares
            // against; a new entry also needs a branch there.
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.menu_about_title), "", getHostActivity().getString(R.string.menu_about), getHostActivity().getResources().getDrawable(R.drawable.ic_info_large), "ABOUT"));
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.menu_licenses_title), "", getHostActivity().getString(R.string.menu_licenses), getHostActivity().getResources().getDrawable(R.drawable.ic_license_larg), "LICENSE"));
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.datapolicy_menu_title1), "", getHostActivity().getString(R.string.datapolicy_menu_title2), getHostActivity().getResources().getDrawable(R.drawable.ic_license_larg), "DATAPOLICY"));
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.menu_setup_title), "", getHostActivity().getString(R.string.menu_setup), getHostActivity().getResources().getDrawable(R.drawable.ic_settings_applications_large), "SETTINGS"));
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.clear_messages_title), "", getHostActivity().getString(R.string.clear_messages), getHostActivity().getResources().getDrawable(R.drawable.ic_delete_profile_large), "CLEAR"));
            listRowAdapter.a(new MenuItem(getHostActivity().getString(R.string.menu_installation_title), "", getHostActivity().getString(R.string.menu_installation), getHostActivity().getResources().getDrawable(R.drawable.ic_check_circle_large), "SETUP"));

            rowsAdapter.a(new ag(header, listRowAdapter));

            // Installing a new adapter replaces both rows as a whole.
            a(rowsAdapter);
        }
    }


    private void setItemListeners() {
        // Clicks go to RowClickListener, and selection changes are deliberately ignored.
        a(new RowClickListener());
        M = new NoOpSelectedListener();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Comparing from the constant side means a null property name just matches nothing.
        if ("NOTIFICATION_ADDED".equals(event.getPropertyName())) {
            try {
                // If the host activity is null, the resulting NullPointerException is caught and
                // that rebuild is skipped silently.
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadRows();
                    }
                });
            } catch (Exception e) {

            }
        } else if ("NO_NOTIFICATIONS".equals(event.getPropertyName())) {
            // Start the installation once while there are no notifications yet
            if (!PreferenceStore.getInstance(getHostActivity()).getBoolean("setupStarted", false)) {
                // The flag is written before the wizard starts, so later NO_NOTIFICATIONS events
                // see true and open no second wizard.
                PreferenceStore.getInstance(getHostActivity()).putBoolean("setupStarted", true);

                Intent intent = new Intent(getHostActivity(), GuidedStepWizardActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Static, so any activity can show the notices; NanoHttpdLicense supplies its text from a raw
     * resource, and the full license texts are shown.
     */
    public static void showLicenses(Activity activity) {
        Notices notices = new Notices();
        notices.addNotice(new Notice("Apache Commons Lang", "", "Copyright 2001-2016 The Apache Software Foundation", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Apache Commons Net", "", "Copyright 2001-2016 The Apache Software Foundation", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("material-intro", "", "Copyright 2001-2015 The Apache Software Foundation", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Standout", "", "Copyright 2012 by Sam Sample", new MITLicense()));
        notices.addNotice(new Notice("NanoHttpd", "", "", new NanoHttpdLicense()));

        LicensesDialog.Builder dialogBuilder = new LicensesDialog.Builder(activity).setNotices(notices);
        dialogBuilder.setShowFullLicenseText(true);
        LicensesDialog licensesDialog = dialogBuilder.build();

        // Show the notices as HTML in a WebView inside an AlertDialog
        licensesDialog.show();
    }

    /**
     * Falls back to AppUtils' current activity while the fragment is detached; the result is null
     * when both are absent.
     */
    public final Activity getHostActivity() {
        Activity activity = null;
        if (this.getActivity() != null) {
            activity = this.getActivity();
        } else if (AppUtils.getCurrentActivity() != null) {
            activity = AppUtils.getCurrentActivity();
        }
        return activity;
    }

    /**
     * Selection listener that does nothing, so selecting a card or menu item has no side effect.
     */
    final class NoOpSelectedListener implements ao {
        private NoOpSelectedListener() {
        }

        @Override
        public void a(au.a itemViewHolder, Object item,
                                   bc.b rowViewHolder, Object row) {

        }
    }

    final class RowClickListener implements an {
        private RowClickListener() {
        }

        /**
         * Card clicks pass the notification id as an Integer extra, which
         * NotificationDetailsFragment reads with getIntExtra.
         */
        @Override
        public void a(au.a itemViewHolder, Object item,
                              bc.b rowViewHolder, Object row) {
            if (item instanceof NotificationItem) {
                NotificationItem notification = (NotificationItem) item;
                Log.d("MainFragment", "Item: " + item.toString());
                Intent intent = new Intent(MainFragment.this.getHostActivity(), DetailsActivity.class);
                intent.putExtra("notification", Integer.valueOf(notification.id));

                // The card's main image becomes the shared element named "hero", the same name
                // NotificationDetailsFragment registers for its enter transition.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getHostActivity(),
                        ((CustomCardView) itemViewHolder.s).getMainImageView(),
                        "hero")
                        .toBundle();
                getHostActivity().startActivity(intent, bundle);
            } else if (item instanceof MenuItem) {
                MenuItem selectedItem = (MenuItem) item;
                // Any action string not listed below leaves the click with no effect.
                if ("ABOUT".equals(selectedItem.action)) {
                    Intent browserIntent = new Intent(getHostActivity(), AboutActivity.class);
                    startActivity(browserIntent);
                } else if ("LICENSE".equals(selectedItem.action)) {
                    MainFragment.showLicenses(getHostActivity());
                } else if ("SETUP".equals(selectedItem.action)) {
                    Intent browserIntent = new Intent(getHostActivity(), GuidedStepWizardActivity.class);
                    startActivity(browserIntent);
                } else if ("DATAPOLICY".equals(selectedItem.action)) {
                    DataPolicyDialog dialogFragment = new DataPolicyDialog();
                    // Uses the same tag as the dialog that DataPolicyDialog reopens; an exception
                    // from show is ignored.
                    dialogFragment.hostActivity = getHostActivity();

                    try {
                        dialogFragment.show(getFragmentManager(), "fragment_dialog02");
                    } catch (Exception e) {
                    }
                } else if ("CLEAR".equals(selectedItem.action)) {
                    // Clear all messages
                    AppUtils.forContext(getHostActivity()).getNotificationStore().clearMessages();

                    // After the store is cleared, the rows are rebuilt with a new adapter and new
                    // listeners, so the notifications row is created again.
                    buildRows(true);
                    setItemListeners();
                } else if ("SETTINGS".equals(selectedItem.action)) {
                    Intent settingsIntent = new Intent(getHostActivity(), SettingsTVActivity.class);

                    try {
                        // If the settings activity can't be started, the exception is swallowed
                        // and nothing opens.
                        startActivity(settingsIntent);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
