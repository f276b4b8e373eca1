// Stand-in for Google Mobile Ads (not served): a banner that stays empty, as no ad server can be reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    /** Destroys the banner. */
    public void destroy() {
        request = null;
        removeAllViews();
    }
}
