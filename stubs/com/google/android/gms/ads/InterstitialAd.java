package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (an ad service is not rebuilt here). It never fills:
 * a load answers at once with the listener's failure call, so it is never loaded and never shows.
 */
public class InterstitialAd {
	private AdListener listener = new AdListener();

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Fails at once on the caller's thread; the real ad calls back later.
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isLoading() {
		return false;
	}

	/** There is never an ad to show. */
	public void show() {
	}
}
