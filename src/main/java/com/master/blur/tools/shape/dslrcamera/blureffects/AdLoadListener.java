package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad listener for the activity's adLayout. A closed ad hides the layout and requests again, a
 * loaded one shows it, and the first failure requests once more.
 */
public class AdLoadListener extends AdListener {

    private final EffectsActivity activity;
    private final AdRequest request;

    public AdLoadListener(EffectsActivity activity, AdRequest request) {

        this.activity=activity;
        this.request=request;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        activity.adLayout.setVisibility(View.GONE);
        activity.mInterstitialAd.loadAd(request);
    }
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // isAdFailed is never reset here, so a failure triggers at most one retry per activity.
        if(!activity.isAdFailed){
            activity.isAdFailed=true;
            activity.mInterstitialAd.loadAd(request);
        }
    }

}
