/*
 * Presents MenuItem objects as focusable image cards. One override builds an ImageCardView and
 * wraps it, another fills the card's title, description and icon from the item, and a third
 * removes the image again.
 */
package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.support.v17.leanback.widget.au;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;

/**
 * Shows a MenuItem as a card with its icon, title and description.
 */
public final class MenuPresenter extends au {

    private final Activity activity;

    public MenuPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final a a(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(activity);
        // Focusable in both modes, so the card can take focus from the remote and from touch.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new a(cardView);
    }

    @Override
    public final void a(a viewHolder, Object item) {
        MenuItem menuItem = (MenuItem) item;
        ImageCardView cardView = (ImageCardView) viewHolder.s;
        cardView.setTitleText(menuItem.title);
        cardView.setContentText(menuItem.description);
        // Images get the same dimensions as the notification cards, through CardPresenter's shared
        // size values.
        cardView.setMainImageDimensions(CardPresenter.cardWidth, CardPresenter.cardHeight);
        cardView.setMainImage(menuItem.drawable);
    }

    /**
     * Dropping the image lets the card be reused without holding on to the previous item's
     * drawable.
     */
    @Override
    public final void a(a viewHolder) {
        ((ImageCardView) viewHolder.s).setMainImage(null);
    }
}
