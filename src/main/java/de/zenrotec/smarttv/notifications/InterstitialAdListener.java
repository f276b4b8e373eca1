package de.zenrotec.smarttv.notifications;

import com.google.android.gms.ads.AdListener;

/**
 * The interstitial's listener: shows the ad once it is loaded and allows a new request when none came.
 */
public class InterstitialAdListener extends AdListener {

    private final MainActivityExtended activity;

    public InterstitialAdListener(MainActivityExtended activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.interstitialRequested = false;
    }
}
