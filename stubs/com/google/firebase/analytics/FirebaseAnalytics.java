package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the analytics service (not served): events go to logcat under "FirebaseAnalytics". */
public class FirebaseAnalytics {
	private static final FirebaseAnalytics instance = new FirebaseAnalytics();

	/**
	 * Ignores the context; the real method uses it to build the shared instance.
	 */
	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.i("FirebaseAnalytics", name + " " + params);
	}

	public static class Param {
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String CONTENT_TYPE = "content_type";
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}
}
