// Stand-in for the support library's leanback ActionPresenterSelector under its short name: the details row
// shows no actions, so it has no presenter to select.
package android.support.v17.leanback.widget;

public class c extends av {
    @Override
    public androidx.leanback.widget.Presenter getPresenter(Object item) {
        return null;
    }
}
