/*
 * Drives the InterstitialManager singleton and the two ad listeners by hand. A CountingAd, which
 * counts loads and shows, is written into the manager's private fields by reflection. Every test
 * starts from a loaded ad and a last-shown time of 0, so the first show falls outside the
 * interval. The promoted-apps test builds AdsActivity and its own AdLoadListener instead of using
 * the manager.
 */
package com.master.blur.tools.ads;

import static org.junit.Assert.*;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.master.blur.tools.CountingAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** InterstitialManager's interval and retry-once rules, and the promoted apps' ad listener. */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {
	InterstitialManager manager = InterstitialManager.getInstance();
	CountingAd ad = new CountingAd(RuntimeEnvironment.getApplication());
	int closed;

	@Before
	public void loadedAd() throws Exception {
		set("interstitialAd", ad);
		set("lastShownTime", 0L);
		ad.loaded = true;
	}

	/**
	 * Writes a private field by name; if the field is renamed, the test fails here with
	 * NoSuchFieldException.
	 */
	void set(String name, Object value) throws Exception {
		Field field = InterstitialManager.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(manager, value);
	}

	@Test
	public void showsOncePerIntervalAndCallsBackWhenClosed() throws Exception {
		// Set first so the test can see a successful show clear it.
		manager.retried = true;
		manager.show(() -> closed++);
		assertEquals(1, ad.shows);
		assertFalse(manager.retried);
		assertEquals(0, closed);
		ad.loaded = false;
		// Closing runs the callback passed to show and loads again, counted as one load.
		new InterstitialListener(manager).onAdClosed();
		assertEquals(1, closed);
		assertEquals(1, ad.loads);

		set("lastShownTime", System.currentTimeMillis() + 60000);
		ad.loaded = true;
		manager.show(() -> closed++);
		assertEquals(1, ad.shows);
		assertEquals(2, closed);
	}

	@Test
	public void failedLoadRetriesOnce() {
		ad.loaded = false;
		manager.retried = false;
		InterstitialListener listener = new InterstitialListener(manager);
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// Two failures in a row give one reload: the first retries, and the second finds retried
		// already set.
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals(1, ad.loads);
	}

	@Test
	public void promotedAppsAdListenerRetriesOnceAndShowsOrHidesTheAdButton() {
		AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
		// Setup already ran one load through the interstitial that never fills, so the single
		// retry is spent.
		assertTrue(activity.retried);
		CountingAd ad = new CountingAd(activity);
		activity.interstitialAd = ad;
		AdLoadListener listener = new AdLoadListener(activity, new AdRequest.Builder().build());
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		// The retry was used during setup, so this failure loads nothing.
		assertEquals(0, ad.loads);
		listener.onAdLoaded();
		assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
		listener.onAdClosed();
		assertEquals(View.GONE, activity.adContainer.getVisibility());
		assertEquals(1, ad.loads);
	}
}
