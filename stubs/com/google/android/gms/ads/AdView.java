package com.google.android.gms.ads;

/** Stand-in for the ad service's banner: resume a(), pause b(), destroy c(); it shows nothing. */
public class AdView {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
