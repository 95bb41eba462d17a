package com.google.firebase.remoteconfig;

/**
 * Stand-in for the remote config service (not served). Nothing is fetched or set, so every value
 * reads 0, as a value not set does.
 */
public class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

	public static FirebaseRemoteConfig getInstance() {
		return instance;
	}

	/**
	 * Ignores the key, unlike the real lookup.
	 */
	public long getLong(String key) {
		return 0L;
	}
}
