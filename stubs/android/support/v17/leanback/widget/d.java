// Stand-in for the support library's leanback ArrayObjectAdapter under its short name.
package android.support.v17.leanback.widget;

import java.util.ArrayList;

public class d extends ai {
    private final ArrayList<Object> items = new ArrayList<>();

    public d(androidx.leanback.widget.Presenter presenter) {
        super(presenter);
    }

    public d(androidx.leanback.widget.PresenterSelector selector) {
        super(selector);
    }

    /** Adds the item at the end. */
    public void a(Object item) {
        items.add(item);
        notifyItemRangeInserted(items.size() - 1, 1);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }
}
