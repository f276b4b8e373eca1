// Stand-in for the support library's leanback HeaderItem under its short name.
package android.support.v17.leanback.widget;

public class x extends androidx.leanback.widget.HeaderItem {
    public x(long id, String name) {
        super(id, name);
    }
}
