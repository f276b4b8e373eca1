package de.zenrotec.smarttv.leanback;

import android.graphics.drawable.Drawable;

/**
 * An entry of the info menu; its action names what a click does.
 */
public class MenuItem {

    public final String title;
    public final String subtitle;
    public final String description;
    public final Drawable drawable;
    public final String action;

    public MenuItem(String title, String subtitle, String description, Drawable drawable, String action) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.drawable = drawable;
        this.action = action;
    }
}
