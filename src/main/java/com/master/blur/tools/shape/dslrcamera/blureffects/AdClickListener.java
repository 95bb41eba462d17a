package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

/**
 * Click handler bound to one EffectsActivity. It acts only when that activity's mInterstitialAd is
 * set and its a() check passes.
 */
public class AdClickListener implements View.OnClickListener {

    private final EffectsActivity activity;

    public AdClickListener(EffectsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.mInterstitialAd!=null && activity.mInterstitialAd.a())
            activity.mInterstitialAd.c();
    }
}
