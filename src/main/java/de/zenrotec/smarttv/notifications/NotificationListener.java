/*
 * Runs as the system's notification listener: for each posted notification it copies package,
 * title and text into a NotificationItem, looks up the app's label and icon through the
 * PackageManager, and fires the item as EVENT_NOTIFICATION on the AppUtils instance. When the
 * package is unknown, the item still goes out, with the package name as app name and no icon.
 */
package de.zenrotec.smarttv.notifications;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

/**
 * Turns each notification posted on the phone into a NotificationItem and hands it on with EVENT_NOTIFICATION.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationItem item = new NotificationItem();
        item.packageName = sbn.getPackageName();
        // toText keeps a missing title or text as null, not as the string "null".
        item.title = toText(extras.getCharSequence(Notification.EXTRA_TITLE));
        item.text = toText(extras.getCharSequence(Notification.EXTRA_TEXT));
        PackageManager packageManager = getPackageManager();
        // Set before the lookup, so the package name remains the app name when getApplicationInfo
        // throws.
        item.appName = item.packageName;
        try {
            item.appName = toText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(item.packageName, 0)));
            // The notification's own large icon wins; the application icon is used when none is
            // set.
            Drawable icon = notification.getLargeIcon() != null ? notification.getLargeIcon().loadDrawable(this)
                    : packageManager.getApplicationIcon(item.packageName);
            item.icon = toBitmap(icon);
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.log("No app info for " + item.packageName);
        }
        // Fired after the try as well as after the catch, so a failed lookup still passes the
        // notification on.
        AppUtils.getInstance(this).firePropertyChange("EVENT_NOTIFICATION", item);
    }

    private static String toText(CharSequence text) {
        return text != null ? text.toString() : null;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is clamped to at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // The bounds must cover the bitmap, or draw paints only part of it or nothing.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
