package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class HistoryAdListener extends AdListener {
    final SavedHistoryActivity activity;
    final AdRequest ad;

    HistoryAdListener(SavedHistoryActivity activity, AdRequest ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.adContainer.setVisibility(View.GONE);
        activity.interstitialAd.loadAd(ad);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Retry loading only once after a failure
        if (!activity.adFallbackShown) {
            // The flag is set before the call and lives on the activity, so any later failure
            // on the same activity skips the reload.
            activity.adFallbackShown = true;
            activity.interstitialAd.loadAd(ad);
        }
    }
}
