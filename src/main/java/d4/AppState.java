package d4;

import de.zenrotec.smarttv.notifications.AppUtils;

/**
 * State of the running app: a launch is counted once per start of the app, not on each new screen.
 */
public final class AppState {

    private static final AppState instance = new AppState();
    private static AppUtils countedApp;

    public static AppState getInstance() {
        return instance;
    }

    public static synchronized boolean shouldCountLaunch() {
        if (countedApp == AppUtils.getInstance()) {
            return false;
        }
        countedApp = AppUtils.getInstance();
        return true;
    }
}
