package de.zenrotec.smarttv.server.service;

import a0.r_2;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import d4.AppLog;
import d4.PreferenceStore;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;

import java.io.IOException;

import s4.HttpServer;

public class WebService extends Service {

    public static HttpServer server = null;
    public boolean foregroundStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.e("WebService onCreate", false);

        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        AppLog.e("WebService destroy", false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.e("WebService start", false);

        startForegroundNotification();

        // An existing server is reused only while its socket is open and its thread is alive;
        // otherwise a new one replaces it.
        if (server != null && server.c != null && server.e != null && !server.c.isClosed() && server.e.isAlive()) {
            PreferenceStore.d(this);
            foregroundStarted = false;
            // Resetting the flag makes the next start command post the foreground notification
            // again.
            return Service.START_STICKY;
        }

        // Start server
        AppLog.e("Starting webservice", false);
        server = new HttpServer(this);
        try {
            server.d();
        } catch (IOException ioe) {
            // On failure the service keeps running, and the next start command retries if the
            // liveness check fails.
            AppLog.e("ERROR starting webservice " + ioe.getMessage(), false);
        }
        AppLog.e("Webservice started", false);

        PreferenceStore.d(this);
        foregroundStarted = false;
        return Service.START_STICKY;
    }

    public void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            AppLog.w(this);
            AppLog.K(this);
        }

        if (!foregroundStarted) {
            foregroundStarted = true;

            r_2 builder = new r_2(this);
            try {
                String title = getResources().getString(R.string.app_name);
                // Text longer than 5120 characters is cut, e.g. 6000 characters keep the first
                // 5120.
                builder.e = title != null && title.length() > 5120 ? title.subSequence(0, 5120) : title;
                String text = getResources().getString(R.string.webinterface);
                builder.f = text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
                builder.l.icon = R.drawable.ic_action_globe;
                Intent resultIntent = new Intent(this, MainActivityLeanBack.class);

                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= 31) {
                    // From API 31 a PendingIntent must state its mutability, or creating it
                    // throws.
                    flag = flag | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, flag);
                builder.g = resultPendingIntent;

                // The id must be non-zero; reusing 1001 makes repeated calls update the same
                // notification.
                startForeground(1001, builder.a());
                AppLog.e("WebService start foreground", false);
            } catch (Exception ex) {
                AppLog.c("Exception starting foreground", ex);
            }
        } else {
            AppLog.e("WebService ignore foreground", false);
        }
    }
}
