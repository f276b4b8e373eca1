/*
 * show records the item and plays the configured sound. It then adds a non-focusable overlay in
 * the top end corner with the item's title, full text and image or icon. The overlay is removed
 * after SHOW_MILLIS on the main looper. playSound reads the sound and volume settings from the
 * preference map, converts them through SettingsTVFragment and keeps the MediaPlayer in player. If
 * adding the view fails, the sound has already started and currentNotification is already set.
 */
package de.zenrotec.smarttv.server.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.SettingsTVFragment;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.PreferenceStore;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

import java.io.Serializable;
import java.util.Map;

/**
 * The TV's overlay for a received notification: shown over other apps for a while, with the chosen sound.
 */
public class NotificationWindow {

    /**
     * Eight seconds between adding the overlay and removing it.
     */
    static final long SHOW_MILLIS = 8000;
    /** The notification shown last. */
    public static NotificationItem currentNotification;
    /** The sound of the notification shown last, null when none was chosen. */
    static MediaPlayer player;

    public static void show(Context context, NotificationItem item) {
        // Set before the window is built, so it changes even when the overlay cannot be added.
        currentNotification = item;
        playSound(context);
        final WindowManager windowManager = context.getSystemService(WindowManager.class);
        // Inflated without a parent, so the root's XML layout params are dropped and the params
        // built below apply.
        final View view = LayoutInflater.from(context).inflate(R.layout.notification_window, null);
        ((TextView) view.findViewById(R.id.window_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.window_text)).setText(item.getText());
        ((ImageView) view.findViewById(R.id.window_icon)).setImageBitmap(item.getImage() != null ? item.getImage() : item.icon);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            windowManager.addView(view, params);
            // The removal is scheduled only after addView succeeded, and it runs on the main
            // looper whatever thread calls show.
            new Handler(Looper.getMainLooper()).postDelayed(() -> windowManager.removeView(view), SHOW_MILLIS);
        } catch (RuntimeException e) {
            // Without the overlay permission the notification is only kept in the list.
            AppUtils.log("Cannot show the notification window", e);
        }
    }

    /** Plays the sound of "notification_sound" at the volume of "notification_sound_volume". */
    private static void playSound(Context context) {
        // getAll returns each value with the type it was stored as; SettingsTVFragment converts
        // them.
        Map<String, ?> settings = PreferenceStore.getInstance(context).getPreferences().getAll();
        int soundResId = SettingsTVFragment.getSoundResId((Serializable) settings.get("notification_sound"));
        // -1 means no sound was chosen; MediaPlayer.create itself returns null when the resource
        // cannot be prepared.
        player = soundResId == -1 ? null : MediaPlayer.create(context, soundResId);
        if (player != null) {
            float volume = SettingsTVFragment.getVolumeFraction((Serializable) settings.get("notification_sound_volume"));
            player.setVolume(volume, volume);
            // The player releases itself once playback ends.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
