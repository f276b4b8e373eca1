// Stand-in for the support library's leanback RowPresenter under its short name; only its ViewHolder type is used.
package android.support.v17.leanback.widget;

public abstract class bc extends androidx.leanback.widget.RowPresenter {

    public static class b extends androidx.leanback.widget.RowPresenter.ViewHolder {
        public b(android.view.View view) {
            super(view);
        }
    }
}
