/*
 * Averages each square block's ARGB channels on the CPU, where the library's filter uses an OpenGL
 * shader.
 */
package jp.co.cyberagent.android.gpuimage;

/** Stand-in: pixelation, each square block filled with its mean colour. */
public class GPUImagePixelationFilter extends GPUImageFilter {
	private float pixel = 10.0f;

	public void setPixel(float pixel) {
		this.pixel = pixel;
	}

	@Override
	void filter() {
		int block = Math.max(1, (int) pixel);
		for (int top = 0; top < height; top += block) {
			for (int left = 0; left < width; left += block) {
				int bottom = Math.min(height, top + block), right = Math.min(width, left + block);
				long[] sum = new long[4];
				for (int y = top; y < bottom; y++) {
					for (int x = left; x < right; x++) {
						for (int c = 0; c < 4; c++) {
							sum[c] += pixels[y * width + x] >>> (24 - 8 * c) & 0xFF;
						}
					}
				}
				int n = (bottom - top) * (right - left), mean = 0;
				for (int c = 0; c < 4; c++) {
					mean |= (int) (sum[c] / n) << (24 - 8 * c);
				}
				for (int y = top; y < bottom; y++) {
					java.util.Arrays.fill(pixels, y * width + left, y * width + right, mean);
				}
			}
		}
	}
}
