/*
 * Keeps the app's embedded HTTP server running inside a foreground service. Each start request
 * first ensures the foreground notification is shown, then reuses the static server if it is alive
 * or creates and starts a new one. foregroundStarted stops the notification from being posted
 * twice within one create-and-start sequence, and is cleared after each start command so the next
 * command posts it again.
 */
package de.zenrotec.smarttv.server.service;

import androidx.core.app.NotificationCompat;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import d4.AppLog;
import de.zenrotec.smarttv.notifications.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;

import java.io.IOException;

import s4.HttpServer;

public class WebService extends Service {

    /**
     * Static, so it persists across service instances in the same process and a later start
     * command can detect a running server through isAlive().
     */
    public static HttpServer server = null;
    public boolean foregroundStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logMessage("WebService onCreate", false);

        // On a first start onStartCommand follows with its own call; the flag set here makes that
        // second call only log "ignore foreground".
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        AppLog.logMessage("WebService destroy", false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logMessage("WebService start", false);

        startForegroundNotification();

        // A live server is kept as is and only the foreground flag is reset; START_STICKY asks the
        // system to restart the service after it is killed.
        if (server != null && server.isAlive()) {
            PreferenceStore.getInstance(this);
            foregroundStarted = false;
            return Service.START_STICKY;
        }

        // Start server
        AppLog.logMessage("Starting webservice", false);
        // Replaces an absent or dead server; a start failure is only logged, and START_STICKY is
        // still returned.
        server = new HttpServer(this);
        try {
            server.start();
        } catch (IOException ioe) {
            AppLog.logMessage("ERROR starting webservice " + ioe.getMessage(), false);
        }
        AppLog.logMessage("Webservice started", false);

        PreferenceStore.getInstance(this);
        foregroundStarted = false;
        return Service.START_STICKY;
    }

    public void startForegroundNotification() {
        // Channels exist only from API 26, where a notification needs one, so the group and
        // channel are created there on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            AppLog.createNotificationChannelGroup(this);
            AppLog.createNotificationChannel(this);
        }

        if (!foregroundStarted) {
            foregroundStarted = true;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppLog.CHANNEL_ID);
            try {
                String title = getResources().getString(R.string.app_name);
                builder.setContentTitle(title);
                String text = getResources().getString(R.string.webinterface);
                builder.setContentText(text);
                builder.setSmallIcon(R.drawable.ic_action_globe);
                Intent resultIntent = new Intent(this, MainActivityLeanBack.class);

                // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added;
                // FLAG_UPDATE_CURRENT refreshes an existing intent with request code 0.
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= 31) {
                    flag = flag | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, flag);
                builder.setContentIntent(resultPendingIntent);

                // Id 1001 identifies the notification; posting again with the same id replaces it
                // instead of adding a second one.
                startForeground(1001, builder.build());
                AppLog.logMessage("WebService start foreground", false);
            } catch (Exception ex) {
                AppLog.logException("Exception starting foreground", ex);
            }
        } else {
            AppLog.logMessage("WebService ignore foreground", false);
        }
    }
}
