/*
 * Launches StartActivity on a phone or TV profile and follows the intent it starts, checking that
 * a phone lands on MainActivityExtendedGoogle and a TV on MainActivityLeanBack. The other tests
 * also use start and activityClass to reach the screen behind a started intent.
 */
package de.zenrotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.zenrotec.androidtv.notifications.MainActivityExtendedGoogle;
import de.zenrotec.androidtv.notifications.StartActivity;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start (README): StartActivity on a phone and on a TV, printing the screen that opened. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts StartActivity on a device of the given kind and opens the screen it starts. */
    static Activity start(boolean tv) {
        TestSupport.device(tv);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity only starts the next screen. Building that screen from the same intent
        // here creates it and passes its extras along.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Started as " + (tv ? "TV" : "phone") + ": " + screen.getClass().getName());
        return screen;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class name is resolved by reflection. A missing class becomes an
            // assertion failure instead of a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void phoneOpensMainActivityExtendedGoogle() {
        assertEquals(MainActivityExtendedGoogle.class, start(false).getClass());
    }

    @Test
    public void tvOpensMainActivityLeanBack() {
        assertEquals(MainActivityLeanBack.class, start(true).getClass());
    }
}
