/*
 * Keeps one process-wide instance that combines a property-change event bus, an in-memory
 * notification store and the bound application. Static helpers cover logging, the data-policy
 * flag, ad checks and loading raw HTML. initialize creates the settings store and sets the log
 * folder. When no instance is bound to the current application, it also replaces the instance and
 * registers a tracker that records the resumed activity. Replacing the instance starts an empty
 * bus and an empty store, so code still holding the old instance no longer shares events with the
 * new one.
 */
package de.zenrotec.smarttv.notifications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import d4.AppLog;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus and shared state: the current activity and the TV's received notifications.
 */
public class AppUtils {

    /**
     * Created lazily by getInstance or replaced by initialize; both are static synchronized and so
     * use the same class lock.
     */
    private static AppUtils instance;
    /**
     * Static, so it outlives a replaced instance; only CurrentActivityTracker sets and clears it.
     */
    private static Activity currentActivity;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final NotificationStore notificationStore = new NotificationStore();
    /**
     * Stays null on an instance made by getInstance alone, so the first initialize call replaces
     * such an instance.
     */
    private Application application;

    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Initializes for the context's application first, so the returned instance is bound to it.
     */
    public static AppUtils getInstance(Context context) {
        initialize(context);
        return getInstance();
    }

    public static AppUtils forContext(Context context) {
        return getInstance(context);
    }

    /** Binds the settings and the log to the application and follows its resumed activity. */
    public static synchronized void initialize(Context context) {
        // Only the call's effect matters here, since its result is not kept; it runs on every
        // initialize, even when the instance stays.
        PreferenceStore.getInstance(context);
        // Set on every call to the app's private files folder with a trailing separator. AppLog
        // needs this before it writes its file or reports the global settings as enabled.
        AppLog.logDirectory = context.getFilesDir().getAbsolutePath() + File.separator;
        Application app = (Application) context.getApplicationContext();
        // Repeated calls from the same application keep the instance, with its listeners and
        // notifications, and the tracker is registered only once per new instance.
        if (instance == null || instance.application != app) {
            instance = new AppUtils();
            instance.application = app;
            app.registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        }
    }

    /** Binds the settings and the log to the application again; the shared preferences themselves are live. */
    public void refresh() {
        initialize(application);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The old value is always null, so an event is never dropped as unchanged and each call
     * reaches all listeners, also when the value is null.
     */
    public void firePropertyChange(String name, Object value) {
        changeSupport.firePropertyChange(name, null, value);
    }

    public void addListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public static void log(String message) {
        AppLog.logMessage(message, false);
    }

    public static void log(String message, Exception e) {
        AppLog.logException(message, e);
    }

    public static void logException(String message, Exception e) {
        AppLog.logException(message, e);
    }

    public static void handlePurchaseCancelled(AppCompatActivity activity) {
        Toast.makeText(activity, R.string.purchase_cancelled, Toast.LENGTH_SHORT).show();
    }

    public boolean canShowAds(Activity activity) {
        // Ads need both a missing premium flag and an activity that is not finishing.
        return !AdManager.isPremium() && !activity.isFinishing();
    }

    /** The raw resource as text; with addStyle the css is set as the body's style. */
    public String loadRawHtml(Context context, int rawId, String css, boolean addStyle) throws IOException {
        // Copies the stream in 4 KB chunks until read returns -1 at the end.
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded as UTF-8 only after all of them are read, so a multi-byte character
        // split across two chunks stays intact.
        String html = out.toString("UTF-8");
        // With addStyle set, for example, a css of color:white wraps the text as <html><body
        // style="color:white"> ... </body></html>; without it the text comes back as read.
        return addStyle ? "<html><body style=\"" + css + "\">" + html + "</body></html>" : html;
    }

    /**
     * An unset flag counts as not accepted.
     */
    public boolean isDataPolicyAccepted(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("datapolicy_accepted", false);
    }

    public void setDataPolicyAccepted(Context context, boolean accepted) {
        PreferenceStore.getInstance(context).putBoolean("datapolicy_accepted", accepted);
    }

    public NotificationStore getNotificationStore() {
        return notificationStore;
    }

    /** The notifications the TV received, newest first, each with its own id. */
    public static class NotificationStore {
        /**
         * Index 0 holds the newest item, because add inserts at the front.
         */
        private final List<NotificationItem> messages = new ArrayList<>();
        /**
         * Starts at 1 and keeps growing after clearMessages, so ids of cleared items are not
         * handed out again as the counter rises.
         */
        private int nextId = 1;

        public synchronized void add(NotificationItem item) {
            // Overwrites any id the caller set. For example, the third item added gets id 3 and
            // sits at index 0.
            item.id = nextId++;
            messages.add(0, item);
        }

        /**
         * Linear search; it returns null when the id is unknown or was cleared.
         */
        public synchronized NotificationItem findById(int id) {
            for (NotificationItem item : messages) {
                if (item.id == id) {
                    return item;
                }
            }
            return null;
        }

        public synchronized List<NotificationItem> getMessages() {
            // Returns a copy, so callers iterate without the lock and their list does not change
            // with later adds or clears.
            return new ArrayList<>(messages);
        }

        public synchronized void clearMessages() {
            messages.clear();
        }
    }

    /**
     * Registered by initialize for each new instance; it keeps the static current activity up to
     * date.
     */
    private static class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        /**
         * Cleared only if the destroyed activity is still the recorded one, so destroying an older
         * activity after a newer one resumed keeps the newer one.
         */
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}
