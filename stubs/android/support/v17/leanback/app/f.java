// Stand-in for the support library's leanback BrowseFragment under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.app;

import android.support.v17.leanback.widget.SearchOrbView;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;

public class f extends BrowseFragment {
    /** Headers transition on back, brand colour and whether it is set, search colours and whether set. */
    public boolean I;
    public int F;
    public boolean G;
    public SearchOrbView.a s;
    public boolean t;
    public ao M;
    /** The headers and title parts; applied through the fields above when the fragment starts. */
    public Part B;
    public Part r;

    public interface Part {
        void b(int color);

        void a(SearchOrbView.a colors);
    }

    public void a(String title) {
        setTitle(title);
    }

    public void c(int headersState) {
        setHeadersState(headersState);
    }

    public void a(ObjectAdapter adapter) {
        setAdapter(adapter);
    }

    public void a(an listener) {
        setOnItemViewClickedListener(an.wrap(listener));
    }

    @Override
    public void onStart() {
        super.onStart();
        setHeadersTransitionOnBackEnabled(I);
        if (G) {
            setBrandColor(F);
        }
        if (t) {
            setSearchAffordanceColors(s);
        }
        if (M != null) {
            setOnItemViewSelectedListener(ao.wrap(M));
        }
    }
}
