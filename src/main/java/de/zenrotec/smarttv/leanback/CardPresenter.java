/*
 * Builds and fills the notification cards shown in a leanback row. a(ViewGroup) creates a
 * focusable CustomCardView whose background follows its selection state. a(a, Object) binds a
 * NotificationItem's title, text and picture to that card. a(a) drops the card's images when it is
 * released. The two colors are static and are reloaded from resources each time a view is created,
 * so updateSelectionColor only has real colors once a(ViewGroup) has run.
 */
package de.zenrotec.smarttv.leanback;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.au;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It uses a CustomCardView.
 */
public final class CardPresenter extends au {

    /**
     * Default card size that the public constructor copies into the base fields; being public
     * static, a change affects presenters created afterwards and is also read directly during
     * binding.
     */
    public static int cardWidth = 320;
    public static int cardHeight = 176;
    public static int detailHeight = 450;
    /**
     * Both colors are shared by every presenter and stay 0 until the first card view is created.
     */
    private static int selectedColor;
    private static int defaultColor;
    private final int selectedWidth;
    private final int cardWidthBase;
    private final int cardHeightBase;
    private final Activity activity;
    private final boolean expanded;
    private Drawable launcherIcon;

    public CardPresenter(Activity activity) {
        this(activity, cardWidth, cardHeight, detailHeight, false);
    }

    private CardPresenter(Activity activity, int cardWidth, int cardheight, int selectedWidth,
                          boolean expanded) {
        this.activity = activity;
        cardWidthBase = cardWidth;
        this.cardHeightBase = cardheight;
        this.selectedWidth = selectedWidth;
        this.expanded = false;
    }

    /**
     * Paints the card and its info_field child in the same color so the text area matches the card
     * for the given state.
     */
    private static void updateSelectionColor(CustomCardView view, boolean selected) {
        int color = selected ? selectedColor : defaultColor;
        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public final a a(ViewGroup parent) {
        defaultColor = parent.getResources().getColor(R.color.default_background);
        selectedColor = parent.getResources().getColor(R.color.selected_background);
        launcherIcon = parent.getResources().getDrawable(R.drawable.ic_launcher);

        // Overriding setSelected recolors the card on every selection change, before the
        // superclass handles the state.
        CustomCardView cardView = new CustomCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateSelectionColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // A new card starts in the unselected color, because setSelected has not been called on it
        // yet.
        updateSelectionColor(cardView, false);
        return new a(cardView);
    }

    @Override
    public final void a(a viewHolder, Object item) {
        // The cast throws ClassCastException if the row holds anything other than a
        // NotificationItem.
        NotificationItem notification = (NotificationItem) item;
        CustomCardView cardView = (CustomCardView) viewHolder.s;

        cardView.setWidth(cardWidthBase);
        cardView.setWidthSelected(selectedWidth);
        cardView.setHeight(cardHeightBase);
        cardView.setMainImageDimensions(cardWidthBase, cardHeightBase);
        cardView.setTitleText(notification.getTitle());
        cardView.setContentText(notification.getText(false));
        cardView.setMainImageDimensions(cardWidth, cardHeight);

        cardView.setMainImage(activity.getResources().getDrawable(R.drawable.banner));
        cardView.setMainImageScaleType(ImageView.ScaleType.CENTER);

        // The notification's own image wins, then its icon; with neither, the card gets no main
        // image.
        if (notification.getImage() != null)
            cardView.setMainImage(new BitmapDrawable(notification.getImage()));
        else if (notification.icon != null)
            cardView.setMainImage(new BitmapDrawable(notification.icon));
        else
            cardView.setMainImage(null);

    }

    @Override
    public final void a(a viewHolder) {
        // Clearing both drawables keeps a reused card from showing the previous notification's
        // pictures.
        CustomCardView cardView = (CustomCardView) viewHolder.s;
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
