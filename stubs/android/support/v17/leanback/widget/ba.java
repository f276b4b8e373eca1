// Stand-in for the support library's leanback Row under its short name.
package android.support.v17.leanback.widget;

public class ba extends androidx.leanback.widget.Row {
    public ba(x header) {
        super(header);
    }
}
