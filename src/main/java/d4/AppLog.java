package d4;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.PreferenceStore;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * The app's log: to logcat, and to the log file while "logToFileNew" is on. Also applies the chosen language.
 */
public final class AppLog {

    public static final String CHANNEL_ID = "webservice";
    private static final String CHANNEL_GROUP_ID = "app";
    private static final String TAG = "AppLog";
    private static final Logger logger = Logger.getLogger(TAG);
    /** The folder of the log file, ending with a separator. */
    public static String logDirectory;

    private AppLog() {
    }

    /** The context in the language of "language_id"; an empty choice keeps the system's. */
    public static Context wrapContext(Context base) {
        String language = PreferenceManager.getDefaultSharedPreferences(base).getString("language_id", "");
        if (language == null || language.isEmpty()) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return base.createConfigurationContext(configuration);
    }

    public static void logMessage(String message, boolean important) {
        if (important) {
            Log.w(TAG, message);
        } else {
            Log.i(TAG, message);
        }
        PreferenceStore store = PreferenceStore.getDefaultInstance();
        if (logDirectory != null && store != null && store.getBoolean("logToFileNew", false)) {
            try (PrintWriter writer = new PrintWriter(new FileWriter(logDirectory + getLogFileName(), true))) {
                writer.println(new Date() + " " + message);
            } catch (IOException e) {
                Log.e(TAG, "Cannot write the log file", e);
            }
        }
    }

    public static void logException(String message, Exception e) {
        logMessage(message + ": " + Log.getStackTraceString(e), true);
    }

    public static Logger getLogger() {
        return logger;
    }

    /** The global settings are offered once the log has its folder. */
    public static boolean isGlobalEnabled() {
        return logDirectory != null;
    }

    public static String getLogFileName() {
        return "app.log";
    }

    /** Creates the app's notification channel group. */
    public static void createNotificationChannelGroup(Context context) {
        context.getSystemService(NotificationManager.class).createNotificationChannelGroup(
                new NotificationChannelGroup(CHANNEL_GROUP_ID, context.getString(R.string.app_name)));
    }

    /** Creates the channel of the web service's notification, in the app's group. */
    public static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.webinterface),
                NotificationManager.IMPORTANCE_LOW);
        channel.setGroup(CHANNEL_GROUP_ID);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
