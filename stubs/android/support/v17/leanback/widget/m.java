// Stand-in for the support library's leanback DetailsOverviewSharedElementHelper under its short name.
package android.support.v17.leanback.widget;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

public class m extends SharedElementCallback {
    public Activity b_3;
    public String d;

    /** Starts the postponed enter transition, e.g. when the image took too long. */
    public static class a implements Runnable {
        private final m helper;

        public a(m helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            ActivityCompat.startPostponedEnterTransition(helper.b_3);
        }
    }
}
