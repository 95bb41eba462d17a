package com.google.android.gms.ads;

/** Stand-in for the ad service's listener. */
public class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
