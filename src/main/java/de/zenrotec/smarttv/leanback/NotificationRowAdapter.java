/*
 * Serves the received notifications as the row's items, from a copy taken once in the constructor.
 * Later additions or clears show up only when a new adapter is built.
 */
package de.zenrotec.smarttv.leanback;

import android.app.Activity;

import androidx.leanback.widget.ObjectAdapter;

import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

import java.util.List;

/**
 * The received notifications as a row, as they were when the row was built.
 */
public class NotificationRowAdapter extends ObjectAdapter {

    private final List<NotificationItem> notifications;

    public NotificationRowAdapter(CardPresenter presenter, Activity activity) {
        super(presenter);
        // forContext also initializes AppUtils for the activity's application, and getMessages
        // hands back a fresh copy of the list.
        notifications = AppUtils.forContext(activity).getNotificationStore().getMessages();
    }

    @Override
    public int size() {
        return notifications.size();
    }

    @Override
    public Object get(int position) {
        return notifications.get(position);
    }
}
