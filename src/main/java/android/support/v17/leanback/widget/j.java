/*
 * Presents a k as a logo. Creating the holder inflates the logo layout and records whether that
 * layout wraps its content in both dimensions. Binding puts the k's drawable into the ImageView.
 * When the drawable exists and the layout wraps content, binding sizes the view to the drawable,
 * shrinks it to any max width or height, and then calls the holder's v with its v.b. The static
 * a(j.a, v.b, v) must fill those two holder fields before such a bind, because binding
 * dereferences them.
 */
package android.support.v17.leanback.widget;

import android.support.v17.leanback.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A presenter for the logo of a {@link k}.
 */
public final class j extends au {

    /**
     * Holder that keeps the pair given to the static setter and the wrap_content flag computed
     * when the view is created.
     */
    public static final class a extends au.a {
        protected v.b b;
        protected v a;

        /** True if the layout is wrap_content in both dimensions, so the view is sized to the drawable. */
        boolean c;

        public a(View view) {
            super(view);
        }
    }

    /**
     * Stores the pair that binding later calls as vh.a.a(vh.b). Without it, binding a logo that
     * has a drawable dereferences a null field.
     */
    public static void a(j.a vh, v.b data, v fragment) {
        vh.b = data;
        vh.a = fragment;
    }

    @Override
    public final au.a a(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lb_fullwidth_details_overview_logo, parent, false);

        j.a vh = new j.a(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Read once at creation, so binding can tell a layout that should follow the drawable's
        // size from one with fixed dimensions.
        vh.c = (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT);

        return vh;
    }

    @Override
    public final void a(au.a holder, Object item) {
        k logo = (k)item;
        ImageView view = (ImageView) holder.s;
        // Set even when the drawable is null, which clears any previous image.
        view.setImageDrawable(logo.b);

        if (a(logo)) {
            j.a vh = (j.a) holder;
            if (vh.c) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = logo.b.getIntrinsicWidth();
                layoutParams.height = logo.b.getIntrinsicHeight();

                // A max of 0 or less counts as no limit on that axis.
                if (view.getMaxWidth() > 0 || view.getMaxHeight() > 0) {
                    float scale = 1;
                    float scaleW = 1;
                    if (view.getMaxWidth() > 0 && layoutParams.width > view.getMaxWidth()) {
                        scaleW = (float) view.getMaxWidth() / (float) layoutParams.width;
                    }
                    float scaleH = 1;
                    if (view.getMaxHeight() > 0 && layoutParams.height > view.getMaxHeight()) {
                        scaleH = (float) view.getMaxHeight() / (float) layoutParams.height;
                    }

                    // scale down to fit.
                    scale = Math.min(scaleW, scaleH);
                    // Example: a 400x100 drawable with max width 200 and max height 200 gives
                    // scaleW 0.5 and scaleH 1. The min is 0.5, so the view becomes 200x50 and
                    // keeps its aspect ratio. The int cast truncates, so a width of 333 scaled by
                    // 0.5 becomes 166.
                    layoutParams.width = (int)(layoutParams.width * scale);
                    layoutParams.height = (int)(layoutParams.height * scale);
                }

                view.setLayoutParams(layoutParams);
            }

            // Reached only when the item has a drawable, and after any resize has been applied.
            vh.a.a(vh.b);
        }
    }

    /** Returns true if the given object has a drawable reference. */
    public static boolean a(k d) {
        return (d != null) ? (d.b != null) : false;
    }

    /**
     * Unbinding does nothing, so the drawable stays on the view until the next bind.
     */
    @Override
    public final void a(au.a holder) {
    }
}
