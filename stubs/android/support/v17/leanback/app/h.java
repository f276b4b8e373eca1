// Stand-in for the support library's leanback DetailsFragment under its short name; hands on to androidx.leanback.
package android.support.v17.leanback.app;

import android.support.v17.leanback.widget.an;

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.ObjectAdapter;

public class h extends DetailsFragment {
    /** The click listener, applied when the fragment starts, and the rows part. */
    public an T;
    public Part P;

    public interface Part {
        void a(an listener);
    }

    public void a(ObjectAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (T != null) {
            setOnItemViewClickedListener(an.wrap(T));
        }
    }
}
