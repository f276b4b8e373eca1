package de.zenrotec;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import de.zenrotec.smarttv.notifications.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Helpers of the tests. */
final class TestSupport {

    private TestSupport() {
    }

    /** Makes the device a TV (leanback, no touchscreen) or a phone (touchscreen and camera). */
    static void device(boolean tv) {
        org.robolectric.shadows.ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.setSystemFeature(PackageManager.FEATURE_LEANBACK, tv);
        packageManager.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, !tv);
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, !tv);
    }

    static PreferenceStore store() {
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
