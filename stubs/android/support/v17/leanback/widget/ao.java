// Stand-in for the support library's leanback OnItemViewSelectedListener under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.widget;

import androidx.leanback.widget.OnItemViewSelectedListener;

public interface ao {
    void a(au.a itemViewHolder, Object item, bc.b rowViewHolder, Object row);

    /** The androidx listener that calls this one; the row view holder is not handed on. */
    static OnItemViewSelectedListener wrap(final ao listener) {
        return (itemViewHolder, item, rowViewHolder, row) -> listener.a(
                itemViewHolder instanceof au.a ? (au.a) itemViewHolder : null, item, null, row);
    }
}
