/*
 * Ad callbacks for AdsActivity. The ad container is visible while an ad is loaded and hidden once
 * the ad closes, and every reload reuses one request.
 */
package com.master.blur.tools.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdLoadListener extends AdListener {
	final AdsActivity activity;
	/**
	 * Kept so that each reload sends the same request.
	 */
	final AdRequest adRequest;

	AdLoadListener(AdsActivity activity, AdRequest adRequest) {
		this.activity = activity;
		this.adRequest = adRequest;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.adContainer.setVisibility(View.GONE);
		// Hidden first, so the container stays empty until onAdLoaded reports the next ad.
		activity.interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// The retried flag is set before retrying, so only the first failure retries.
		if (this.activity.retried) {
			return;
		}
		this.activity.retried = true;
		this.activity.interstitialAd.loadAd(this.adRequest);
	}
}
