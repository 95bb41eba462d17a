package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image renderer's filter base (OpenGL does not run under Robolectric). Filters
 * work on the CPU; one that the editor only configures renders the picture unchanged.
 */
public class GPUImageFilter {
	int[] pixels;
	int width;
	int height;

	Bitmap render(Bitmap source) {
		width = source.getWidth();
		height = source.getHeight();
		pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		filter();
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	void filter() {
	}
}
