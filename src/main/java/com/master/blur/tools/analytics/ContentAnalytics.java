/*
 * Wraps Firebase Analytics to log one select_content event, using the given name as the item name,
 * a constant item id and the content type click.
 */
package com.master.blur.tools.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ContentAnalytics {

	/**
	 * Logs a "select_content" click event for the given item name.
	 */
	public static void logSelectContent(Context context, String eventName) {
		// The analytics instance is fetched on every call and is not cached in this class.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "click");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
}
