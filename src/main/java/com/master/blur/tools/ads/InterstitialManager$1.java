package com.master.blur.tools.ads;

import com.google.android.gms.ads.a_2;

class InterstitialManager$1 extends a_2 {
	final InterstitialManager manager;

	InterstitialManager$1(InterstitialManager paramInterstitialManager) {
		manager = paramInterstitialManager;
	}

	@Override
	public void c() {
		super.c();
		if (manager.callback != null) {
			manager.callback.onAdClosed();
		}
		manager.loadAd();
	}

	@Override
	public void a(int paramInt) {
		super.a(paramInt);
		// At most one retry between shows; show() resets retried to false.
		if (manager.retried) {
			return;
		}
		manager.retried = true;
		manager.loadAd();
	}
}
