package com.master.blur.tools.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;

class AdsActivity$2 extends a_2 {
	final AdsActivity activity;
	final c_2 adRequest;

	AdsActivity$2(AdsActivity paramAdsActivity, c_2 paramAdRequest) {
		activity = paramAdsActivity;
		adRequest = paramAdRequest;
	}

	@Override
	public void c() {
		super.c();
		// 8 equals View.GONE; a() below uses 0, View.VISIBLE.
		activity.adContainer.setVisibility(8);
		activity.interstitialAd.a(adRequest);
	}

	@Override
	public void a() {
		super.a();
		activity.adContainer.setVisibility(0);
	}

	@Override
	public void a(int paramInt) {
		super.a(paramInt);
		// The retried flag is set before retrying, so only the first failure retries.
		if (this.activity.retried) {
			return;
		}
		this.activity.retried = true;
		this.activity.interstitialAd.a(this.adRequest);
	}
}
