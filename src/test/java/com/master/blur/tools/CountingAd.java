/*
 * Lets a test drive an interstitial with no network. loadAd and show only count their calls, and
 * isLoaded returns whatever the test has put in loaded.
 */
package com.master.blur.tools;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** An interstitial that counts its loads and shows, and is loaded when a test says so. */
public class CountingAd extends InterstitialAd {
	public int loads;
	public int shows;
	public boolean loaded;

	public CountingAd(Context context) {
		super(context);
	}

	@Override
	public void loadAd(AdRequest request) {
		// No request is sent and no listener is called back, so loads alone never set loaded.
		loads++;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void show() {
		shows++;
	}
}
