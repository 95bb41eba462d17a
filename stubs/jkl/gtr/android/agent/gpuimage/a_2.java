package jkl.gtr.android.agent.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image renderer (OpenGL does not run under Robolectric): it applies the set
 * filter to a bitmap on the CPU.
 */
public class a_2 {
	private o filter = new o();

	public a_2(Context context) {
	}

	public void a(o filter) {
		this.filter = filter;
	}

	/** Readies the renderer for the next picture; the CPU renderer needs nothing. */
	public void a() {
	}

	public Bitmap a(Bitmap bitmap) {
		return filter.render(bitmap);
	}
}
