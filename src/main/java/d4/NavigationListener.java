/*
 * Routes picks in the phone's bottom navigation. The settings item starts the settings activity,
 * and any other item puts a new overview fragment into the fragment container.
 */
package d4;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.MainActivityExtended;

/**
 * The bottom navigation: the overview, or the settings.
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final MainActivityExtended activity;

    public NavigationListener(MainActivityExtended activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.navigation_settings) {
            activity.openSettings();
            // Returning false leaves the settings item unselected, so the tab picked before it
            // stays highlighted.
            return false;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OverviewFragment()).commit();
        return true;
    }
}
