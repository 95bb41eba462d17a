/*
 * Tells a screen whether it still has to start the home screen: true everywhere except
 * MainActivity.
 */
package com.master.blur.tools;

import android.content.Context;

public final class AppUtils {
	/**
	 * True unless the context already is the home screen.
	 */
	public static boolean shouldOpenMain(Context context) {
		return !(context instanceof MainActivity);
	}
}
