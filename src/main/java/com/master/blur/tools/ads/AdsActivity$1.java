package com.master.blur.tools.ads;

import android.view.View;

class AdsActivity$1 implements View.OnClickListener {
	final AdsActivity activity;

	AdsActivity$1(AdsActivity paramAdsActivity) {
		activity = paramAdsActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Does nothing while no interstitial exists or while it has no ad loaded.
		if ((this.activity.interstitialAd == null) || (!this.activity.interstitialAd.isLoaded())) {
			return;
		}
		this.activity.interstitialAd.show();
	}
}
