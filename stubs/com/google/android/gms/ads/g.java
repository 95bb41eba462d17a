package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (an ad service is not rebuilt here). It never fills:
 * a load answers at once with the listener's failure call, so it is never loaded and never shows.
 */
public class g {
	/** The ad service's "no fill" error code. */
	public static final int ERROR_NO_FILL = 3;

	private a_2 listener = new a_2();

	public g(Context context) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(c_2 request) {
		listener.a(ERROR_NO_FILL);
	}

	/** Loaded. */
	public boolean a() {
		return false;
	}

	/** Loading. */
	public boolean b() {
		return false;
	}

	/** Shows; there is never an ad to show. */
	public void c() {
	}
}
