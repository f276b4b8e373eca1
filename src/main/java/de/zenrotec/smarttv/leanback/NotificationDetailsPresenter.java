package de.zenrotec.smarttv.leanback;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

/**
 * The description of the details screen: title, app and text of the notification.
 */
public class NotificationDetailsPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        NotificationItem notification = (NotificationItem) item;
        viewHolder.getTitle().setText(notification.getTitle());
        viewHolder.getSubtitle().setText(notification.appName);
        viewHolder.getBody().setText(notification.getText());
    }
}
