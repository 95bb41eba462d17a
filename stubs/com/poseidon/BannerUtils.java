package com.poseidon;

import android.app.Activity;

/** Stand-in for a banner ad helper (an ad service is not rebuilt here): it shows no banner. */
public class BannerUtils {
	public static void onActivityOnCreate(Activity activity) {
	}
}
