package jp.co.cyberagent.android.gpuimage;

/** Stand-in: a filter of the GPU image renderer that the editor only configures; it renders as a copy. */
public class w extends GPUImageFilter {
	public void a(float v) {
	}
}
