/*
 * Details screen for a single notification. The id comes from the launching intent and is looked
 * up with NotificationItem.findById, falling back to NotificationWindow.currentNotification. If
 * neither yields a notification, the screen opens MainActivityLeanBack and finishes. Otherwise it
 * builds a single details row with an image, styles it with the selected-card color, and registers
 * the "hero" shared element so the card image from MainFragment animates into place. Clicks on the
 * details are ignored.
 */
package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.h;
import android.support.v17.leanback.widget.ag;
import android.support.v17.leanback.widget.ah;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.au;
import android.support.v17.leanback.widget.bc;
import android.support.v17.leanback.widget.k;
import android.support.v17.leanback.widget.l;
import android.support.v17.leanback.widget.m;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import de.zenrotec.smarttv.server.service.NotificationWindow;

public class NotificationDetailsFragment extends h {

    private android.support.v17.leanback.widget.d rowsAdapter;
    private Drawable globeIcon;
    private DisplayMetrics displayMetrics;
    private android.support.v17.leanback.widget.h presenterSelector;
    private android.support.v17.leanback.app.b backgroundManager;
    private NotificationItem notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundManager = android.support.v17.leanback.app.b
                .a(getActivity());
        backgroundManager.a(getActivity().getWindow());
        globeIcon = getResources().getDrawable(R.drawable.ic_action_globe);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // MainFragment stores the id as an Integer extra, which getIntExtra reads; without the
        // extra the id is 0.
        int id = getActivity().getIntent().getIntExtra("notification", 0);
        notification = NotificationItem.findById(id, getActivity());

        // When the lookup finds nothing, the notification currently held by NotificationWindow is
        // used instead.
        if (notification == null && NotificationWindow.currentNotification != null)
            notification = NotificationWindow.currentNotification;

        if (notification != null) {
            presenterSelector = new android.support.v17.leanback.widget.h();
            rowsAdapter = new android.support.v17.leanback.widget.d(presenterSelector);
            a(rowsAdapter);

            k detailsOverview = new k(notification);
            detailsOverview.a(false);

            // Same precedence as on the cards (own image, then icon), except that here the
            // launcher icon fills in when both are missing.
            if (notification.getImage() != null)
                detailsOverview.a(getActivity(), notification.getImage());
            else if (notification.icon != null)
                detailsOverview.a(getActivity(), notification.icon);
            else
                detailsOverview.a(getResources().getDrawable(R.drawable.ic_launcher));

            rowsAdapter.a(detailsOverview);

            // Set detail background.
            l detailsPresenter = new l(new NotificationDetailsPresenter());
            // Uses the same selected_background color as a selected card in CardPresenter.
            detailsPresenter.c_3 = getResources().getColor(
                    R.color.selected_background);
            detailsPresenter.d_3 = true;
            detailsPresenter.e_3 = true;

            // Shared element transition for the "hero" image
            Activity activity = getActivity();
            if (detailsPresenter.f == null) {
                detailsPresenter.f = new m();
            }
            m helper = detailsPresenter.f;
            // "hero" is a non-empty literal, so this throws only when getActivity() returned null.
            if ((activity == null && !TextUtils.isEmpty("hero"))
                    || (activity != null && TextUtils.isEmpty("hero"))) {
                throw new IllegalArgumentException();
            }
            // Registration happens only when the activity or the name changed; a previous
            // activity's enter callback is cleared first so it no longer receives callbacks.
            if (activity != helper.b_3 || !TextUtils.equals("hero", helper.d)) {
                if (helper.b_3 != null) {
                    ActivityCompat.setEnterSharedElementCallback(helper.b_3, null);
                }
                helper.b_3 = activity;
                helper.d = "hero";
                ActivityCompat.setEnterSharedElementCallback(helper.b_3, helper);
                // The activity's enter transition is postponed, and a runnable built from the
                // helper is posted to run 5000 ms later on this thread's Handler.
                ActivityCompat.postponeEnterTransition(helper.b_3);

                Handler handler = new Handler();
                handler.postDelayed(new m.a(helper), 5000);
            }

            // The selector picks a presenter by row class, so the details row and list rows each
            // get their own presenter.
            presenterSelector.a(k.class, detailsPresenter);

            presenterSelector.a(ag.class, new ah());

            NoOpClickListener clickListener = new NoOpClickListener();
            // A new instance never equals the current listener, so this branch always runs and
            // installs the no-op click handler.
            if (T != clickListener) {
                T = clickListener;
                if (P != null) {
                    P.a(clickListener);
                }
            }
        } else {
            // Without a notification there is nothing to show, so the main screen opens and this
            // activity finishes, keeping an empty details screen off the back stack.
            Intent browserIntent = new Intent(getActivity(), MainActivityLeanBack.class);
            startActivity(browserIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final class NoOpClickListener implements an {
        private NoOpClickListener() {
        }

        @Override
        public void a(au.a itemViewHolder, Object item,
                              bc.b rowViewHolder, Object row) {
        }
    }
}
