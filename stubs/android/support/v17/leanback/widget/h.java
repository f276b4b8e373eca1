// Stand-in for the support library's leanback ClassPresenterSelector under its short name; hands on to
// androidx.leanback's, which is final.
package android.support.v17.leanback.widget;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class h extends PresenterSelector {
    private final ClassPresenterSelector selector = new ClassPresenterSelector();

    public void a(Class<?> cls, Presenter presenter) {
        selector.addClassPresenter(cls, presenter);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return selector.getPresenter(item);
    }

    @Override
    public Presenter[] getPresenters() {
        return selector.getPresenters();
    }
}
