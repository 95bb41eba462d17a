package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

/**
 * Click handler bound to one EffectsActivity. It acts only when that activity's mInterstitialAd is
 * set and it has an ad loaded.
 */
public class AdClickListener implements View.OnClickListener {

    private final EffectsActivity activity;

    public AdClickListener(EffectsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.mInterstitialAd!=null && activity.mInterstitialAd.isLoaded())
            activity.mInterstitialAd.show();
    }
}
