// Stand-in for the support library's leanback OnItemViewClickedListener under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.widget;

import androidx.leanback.widget.OnItemViewClickedListener;

public interface an {
    void a(au.a itemViewHolder, Object item, bc.b rowViewHolder, Object row);

    /** The androidx listener that calls this one; the row view holder is not handed on. */
    static OnItemViewClickedListener wrap(final an listener) {
        return (itemViewHolder, item, rowViewHolder, row) -> listener.a(
                itemViewHolder instanceof au.a ? (au.a) itemViewHolder : null, item, null, row);
    }
}
