package jkl.gtr.android.agent.gpuimage;

/** Stand-in: a filter of the GPU image renderer that the editor only configures; it renders as a copy. */
public class k extends o {
	public void a(float v) {
	}
	public void b(float v) {
	}
}
