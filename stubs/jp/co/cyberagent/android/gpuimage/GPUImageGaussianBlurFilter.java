package jp.co.cyberagent.android.gpuimage;

import java.util.Random;

/** Stand-in for the blur that the editor shows as its glass blur: each pixel taken from a random spot nearby. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
	private float size = 1.0f;

	public void setBlurSize(float size) {
		this.size = size;
	}

	@Override
	void filter() {
		int reach = Math.max(1, Math.round(size * 2));
		// The seed comes from the picture size, so renders repeat, whereas a Gaussian blur
		// involves no randomness.
		Random random = new Random(width * 31L + height);
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int sx = Math.max(0, Math.min(width - 1, x + random.nextInt(2 * reach + 1) - reach));
				int sy = Math.max(0, Math.min(height - 1, y + random.nextInt(2 * reach + 1) - reach));
				out[y * width + x] = pixels[sy * width + sx];
			}
		}
		pixels = out;
	}
}
