package com.google.android.gms.ads;

/** Stand-in for the ad service's request; the builder takes test device ids. */
public class AdRequest {
	/** The ad service's "no fill" error code. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		/**
		 * Ignores the id; the real builder keeps it.
		 */
		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
