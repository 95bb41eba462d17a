package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: c() closed, a() loaded, a(int) failed to load. */
public class a_2 {
	public void c() {
	}

	public void a() {
	}

	public void a(int errorCode) {
	}
}
