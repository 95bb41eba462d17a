package com.master.blur.tools.ads;

import android.view.View;

class AdsActivity$1 implements View.OnClickListener {
	final AdsActivity activity;

	AdsActivity$1(AdsActivity paramAdsActivity) {
		activity = paramAdsActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Does nothing while no interstitial exists or while its a() check returns false.
		if ((this.activity.interstitialAd == null) || (!this.activity.interstitialAd.a())) {
			return;
		}
		this.activity.interstitialAd.c();
	}
}
