package com.google.firebase.e;

/**
 * Stand-in for the remote config service (not served). Nothing is fetched or set, so every value
 * reads 0, as a value not set does.
 */
public class a {
	private static final a instance = new a();

	public static a a() {
		return instance;
	}

	public long a(String key) {
		return 0L;
	}
}
