package com.master.blur.tools;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

/** An interstitial that counts its loads and shows, and is loaded when a test says so. */
public class CountingAd extends g {
	public int loads;
	public int shows;
	public boolean loaded;

	public CountingAd(Context context) {
		super(context);
	}

	@Override
	public void a(c_2 request) {
		loads++;
	}

	@Override
	public boolean a() {
		return loaded;
	}

	@Override
	public void c() {
		shows++;
	}
}
