/*
 * Ad callbacks for InterstitialManager. After an ad closes, they run the manager's pending
 * callback if there is one, then load the next ad.
 */
package com.master.blur.tools.ads;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
	final InterstitialManager manager;

	InterstitialListener(InterstitialManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if (manager.callback != null) {
			manager.callback.onAdClosed();
		}
		// Reloads after the callback, so a fresh ad starts loading for the next show.
		manager.loadAd();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// At most one retry between shows; show() resets retried to false.
		if (manager.retried) {
			return;
		}
		manager.retried = true;
		manager.loadAd();
	}
}
