// Stand-in for the support library's leanback PresenterSelector under its short name.
package android.support.v17.leanback.widget;

public abstract class av extends androidx.leanback.widget.PresenterSelector {
}
