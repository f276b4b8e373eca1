// Stand-in for the support library's leanback ObjectAdapter under its short name.
package android.support.v17.leanback.widget;

import androidx.leanback.widget.ObjectAdapter;

public abstract class ai extends ObjectAdapter {
    public ai(androidx.leanback.widget.Presenter presenter) {
        super(presenter);
    }

    public ai(androidx.leanback.widget.PresenterSelector selector) {
        super(selector);
    }
}
