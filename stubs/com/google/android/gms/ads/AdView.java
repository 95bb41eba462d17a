package com.google.android.gms.ads;

/** Stand-in for the ad service's banner; it shows nothing. */
public class AdView {
	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
