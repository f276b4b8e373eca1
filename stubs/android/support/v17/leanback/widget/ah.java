// Stand-in for the support library's leanback ListRowPresenter under its short name.
package android.support.v17.leanback.widget;

public class ah extends androidx.leanback.widget.ListRowPresenter {
}
