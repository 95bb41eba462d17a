package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.view.View;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;

/**
 * Ad listener for the activity's adLayout. c() hides the layout and requests again, a() shows it,
 * and a(int) requests once more on failure.
 */
public class AdLoadListener extends a_2 {

    private final EffectsActivity activity;
    private final c_2 request;

    public AdLoadListener(EffectsActivity activity, c_2 request) {

        this.activity=activity;
        this.request=request;
    }

    @Override
    public void c() {
        super.c();
        activity.adLayout.setVisibility(View.GONE);
        activity.mInterstitialAd.a(request);
    }
    @Override
    public void a() {
        super.a();
        activity.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        // isAdFailed is never reset here, so a failure triggers at most one retry per activity.
        if(!activity.isAdFailed){
            activity.isAdFailed=true;
            activity.mInterstitialAd.a(request);
        }
    }

}
