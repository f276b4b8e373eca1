// Stand-in for the support library's leanback BackgroundManager under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.app;

import android.app.Activity;
import android.view.Window;

import androidx.leanback.app.BackgroundManager;

public final class b {
    private final BackgroundManager manager;

    private b(BackgroundManager manager) {
        this.manager = manager;
    }

    public static b a(Activity activity) {
        return new b(BackgroundManager.getInstance(activity));
    }

    /** Attaches to the window once; a second call keeps the first attachment. */
    public void a(Window window) {
        if (!manager.isAttached()) {
            manager.attach(window);
        }
    }
}
