package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;

class HistoryAdListener extends a_2 {
    final SavedHistoryActivity activity;
    final c_2 ad;

    HistoryAdListener(SavedHistoryActivity activity, c_2 ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void c() {
        super.c();
        activity.adContainer.setVisibility(View.GONE);
        activity.interstitialAd.a(ad);
    }

    @Override
    public void a() {
        super.a();
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int i) {
        super.a(i);
        // Retry loading only once after a failure
        if (!activity.adFallbackShown) {
            // The flag is set before the call and lives on the activity, so any later a(int) call
            // on the same activity skips a(ad).
            activity.adFallbackShown = true;
            activity.interstitialAd.a(ad);
        }
    }
}
