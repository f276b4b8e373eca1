/*
 * An image card whose layout size follows three stored values: the normal width, an optional wider
 * width while selected, and the height. Each setter and every selection change reapplies them at
 * once.
 */
package de.zenrotec.smarttv.leanback;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;

/**
 * A notification card that is wider while it is selected.
 */
public class CustomCardView extends ImageCardView {

    private int cardWidth;
    private int selectedWidth;
    private int cardHeight;

    public CustomCardView(Context context) {
        super(context);
    }

    public void setWidth(int width) {
        cardWidth = width;
        applySize();
    }

    public void setWidthSelected(int width) {
        selectedWidth = width;
        applySize();
    }

    public void setHeight(int height) {
        cardHeight = height;
        applySize();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySize();
    }

    private void applySize() {
        // A selected width of 0 or less falls back to the normal width. For example, widths 200
        // and 300 give 300 while selected and 200 otherwise.
        int width = isSelected() && selectedWidth > 0 ? selectedWidth : cardWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, new ones are created so that the size can still be
        // set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, cardHeight);
        }
        params.width = width;
        params.height = cardHeight;
        setLayoutParams(params);
    }
}
