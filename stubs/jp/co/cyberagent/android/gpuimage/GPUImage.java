package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image renderer (OpenGL does not run under Robolectric): it applies the set
 * filter to a bitmap on the CPU.
 */
public class GPUImage {
	private GPUImageFilter filter = new GPUImageFilter();

	/**
	 * Ignores the context, whereas the library's constructor throws when the device lacks OpenGL
	 * ES 2.0.
	 */
	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** Readies the renderer for the next picture; the CPU renderer needs nothing. */
	public void requestRender() {
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return filter.render(bitmap);
	}
}
