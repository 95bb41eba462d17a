/*
 * Keeps one process-wide interstitial ad and limits how often it is shown. init must be called
 * before show; otherwise no ad exists and every show just invokes the callback at once. show
 * displays the ad only when it is loaded and at least the remote-config interval has passed since
 * the last display. In every other case it invokes the callback immediately, and when nothing is
 * loaded it also starts a new load.
 */
package com.master.blur.tools.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class InterstitialManager {
	private static InterstitialManager instance;
	private long lastShownTime;
	private InterstitialAd interstitialAd;
	boolean retried = false;
	AdCallback callback;

	public static InterstitialManager getInstance() {
		if (instance == null) {
			instance = new InterstitialManager();
		}
		return instance;
	}

	public void init(final Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdListener(new InterstitialListener(this));
		loadAd();
	}

	public void show(final AdCallback callback) {
		if (isAdLoaded()) {
			long now = System.currentTimeMillis();
			// Example: with an interval of 60000, a last display at 1000 and a call at 50000, the
			// difference is 49000. That is below the interval, so the callback fires without
			// showing the ad.
			if (now - lastShownTime >= getInterval()) {
				lastShownTime = now;
				retried = false;
				// The callback is stored rather than called here.
				this.callback = callback;
				interstitialAd.show();
			} else {
				callback.onAdClosed();
			}
		} else {
			loadAd();
			callback.onAdClosed();
		}
	}

	private boolean isAdLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	final void loadAd() {
		// Skips when an ad is already loading or loaded, so repeated calls from show never stack
		// up requests.
		if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("D10883A40EAFB16848462EDA006C567D")
					.build();
			interstitialAd.loadAd(adRequest);
		}
	}

	private long getInterval() {
		// Read as milliseconds, matching the currentTimeMillis difference it is compared against.
		return FirebaseRemoteConfig.getInstance().getLong("interstitial_interval");
	}

	public interface AdCallback {
		void onAdClosed();
	}
}
