/*
 * Zoom-blurs a bitmap around a chosen point into a new bitmap. Every source pixel goes into an int
 * array, and each output pixel averages its samples channel by channel.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.graphics.Bitmap;

public final class RadialBlurRenderer {
	/**
	 * The cost grows as width*height*SAMPLES reads.
	 */
	private static final int SAMPLES = 10;

	/**
	 * Radial (zoom) blur around (centerX, centerY): each pixel is the mean of SAMPLES points on the
	 * line toward the centre, each step strength of the distance further in. The centre stays
	 * sharp and the blur grows with the distance from it.
	 */
	public static Bitmap render(Bitmap source, int centerX, int centerY, float strength) {
		int width = source.getWidth(), height = source.getHeight();
		int[] pixels = new int[width * height];
		int[] out = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int[] sum = new int[4];
				for (int k = 0; k < SAMPLES; k++) {
					// k=0 gives pull 1, the pixel itself. With strength 0.02 the pulls run 1, 0.98
					// down to 0.82, so a pixel 100 px from the centre samples up to 18 px inward.
					float pull = 1 - strength * k;
					int sx = Math.round(centerX + (x - centerX) * pull);
					int sy = Math.round(centerY + (y - centerY) * pull);
					// The clamps keep samples inside the image, including when a large strength
					// makes pull negative and points land past the centre.
					int color = pixels[Math.max(0, Math.min(height - 1, sy)) * width
							+ Math.max(0, Math.min(width - 1, sx))];
					for (int c = 0; c < 4; c++) {
						// Channel c is byte c of the ARGB int: blue, green, red and alpha for c
						// from 0 to 3.
						sum[c] += color >>> (8 * c) & 0xFF;
					}
				}
				int color = 0;
				for (int c = 0; c < 4; c++) {
					// Integer division floors each mean, and a channel's sum is at most 2550, so
					// nothing overflows.
					color |= (sum[c] / SAMPLES) << (8 * c);
				}
				out[y * width + x] = color;
			}
		}
		return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
	}
}
