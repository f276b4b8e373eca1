// Stand-in for the support library's leanback ListRow under its short name.
package android.support.v17.leanback.widget;

public class ag extends androidx.leanback.widget.ListRow {
    public ag(x header, androidx.leanback.widget.ObjectAdapter adapter) {
        super(header, adapter);
    }
}
