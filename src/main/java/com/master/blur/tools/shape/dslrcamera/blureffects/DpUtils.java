/*
 * Converts density-independent sizes to pixels; for example, 4 dp at density 2.75 gives 11 px.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.content.Context;

public final class DpUtils {
	/**
	 * Converts dp to pixels with the context's own display density, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
