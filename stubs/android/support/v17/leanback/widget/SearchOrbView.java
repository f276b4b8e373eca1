// Stand-in for the support library's leanback SearchOrbView; only its colours are used.
package android.support.v17.leanback.widget;

public class SearchOrbView {
    public static class a extends androidx.leanback.widget.SearchOrbView.Colors {
        public a(int color) {
            super(color);
        }
    }
}
