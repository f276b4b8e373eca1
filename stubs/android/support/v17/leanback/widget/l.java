// Stand-in for the support library's leanback DetailsOverviewRowPresenter under its short name; it presents
// the details row k through androidx.leanback's DetailsOverviewRow.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;

import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class l extends DetailsOverviewRowPresenter {
    /** Background colour, whether it was set, large style and the shared element helper. */
    public int c_3;
    public boolean d_3;
    public boolean e_3;
    public m f;

    public l(androidx.leanback.widget.Presenter descriptionPresenter) {
        super(descriptionPresenter);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        if (d_3) {
            setBackgroundColor(c_3);
        }
        setStyleLarge(e_3);
        return super.createRowViewHolder(parent);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        k row = (k) item;
        DetailsOverviewRow detailsRow = new DetailsOverviewRow(row.a);
        detailsRow.setImageDrawable(row.b);
        detailsRow.setImageScaleUpAllowed(row.c);
        super.onBindRowViewHolder(holder, detailsRow);
    }
}
