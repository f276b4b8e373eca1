// Stand-in for the support library's leanback Presenter under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

/**
 * Routes leanback's create, bind and unbind calls to the abstract a methods, casting every holder
 * to a.
 */
public abstract class au extends Presenter {

    public static class a extends Presenter.ViewHolder {
        public final View s;

        public a(View view) {
            super(view);
            s = view;
        }
    }

    public abstract a a(ViewGroup parent);

    public abstract void a(a viewHolder, Object item);

    public abstract void a(a viewHolder);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        a((a) viewHolder, item);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        a((a) viewHolder);
    }
}
