/*
 * Adds itself to the app's event bus when created and removes itself when destroyed. For each
 * EVENT_NOTIFICATION it starts a new thread that posts the item as UTF-8 JSON to the TV at the
 * stored address and port. After each attempt it publishes MESSAGE_SENT_SUCCESS or
 * MESSAGE_SENT_FAILED with the same item, on that sending thread.
 */
package de.zenrotec.smarttv.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import s4.HttpServer;

/**
 * The phone's service: sends each notification of EVENT_NOTIFICATION to the TV at the address and port of the
 * settings, and tells whether it arrived with MESSAGE_SENT_SUCCESS or MESSAGE_SENT_FAILED.
 */
public class BackgroundServiceClient extends Service implements PropertyChangeListener {

    /**
     * Used for both connecting and reading, so a TV that does not answer fails the send after
     * about 5 seconds in either phase.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance(this) first binds AppUtils to this application, so the listener is added to
        // the instance bound to it.
        AppUtils.getInstance(this).addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates a killed service, and onCreate then registers the
        // listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppUtils.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ("EVENT_NOTIFICATION".equals(event.getPropertyName())) {
            final NotificationItem item = (NotificationItem) event.getNewValue();
            // Network work leaves the firing thread, with one thread per notification, so sends
            // can overlap and finish out of order.
            new Thread(() -> send(item)).start();
        }
    }

    private void send(NotificationItem item) {
        PreferenceStore store = PreferenceStore.getInstance(this);
        boolean sent = false;
        try {
            URL url = new URL("http://" + store.getString("tv_address", "") + ":"
                    + store.getString("port", HttpServer.DEFAULT_PORT) + HttpServer.PATH);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            // The stream is closed before the response code is read, which completes the request
            // body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(item.toJson().toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as sent; any other code, including other 2xx codes, is
            // reported as failed without an exception.
            sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (Exception e) {
            // Any failure, such as a bad address, a timeout or an I/O error, is logged and leaves
            // sent false.
            AppUtils.log("Sending to the TV failed", e);
        }
        // Fired in every case (a success, a reply other than 200, or an exception), always on the
        // sending thread.
        AppUtils.getInstance().firePropertyChange(sent ? "MESSAGE_SENT_SUCCESS" : "MESSAGE_SENT_FAILED", item);
    }
}
