package jp.co.cyberagent.android.gpuimage;

/** Stand-in: box blur, each pixel the mean of the square around it (a summed-area table). */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
	/**
	 * Fixed at eight pixels here, whereas the library's box blur takes an adjustable blur size.
	 */
	private static final int RADIUS = 8;

	@Override
	void filter() {
		long[][] table = new long[4][(width + 1) * (height + 1)];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int at = (y + 1) * (width + 1) + x + 1;
				for (int c = 0; c < 4; c++) {
					table[c][at] = (pixels[y * width + x] >>> (8 * c) & 0xFF) + table[c][at - 1]
							+ table[c][at - width - 1] - table[c][at - width - 2];
				}
			}
		}
		for (int y = 0; y < height; y++) {
			int top = Math.max(0, y - RADIUS), bottom = Math.min(height, y + RADIUS + 1);
			for (int x = 0; x < width; x++) {
				int left = Math.max(0, x - RADIUS), right = Math.min(width, x + RADIUS + 1);
				int area = (bottom - top) * (right - left), color = 0;
				for (int c = 0; c < 4; c++) {
					long sum = table[c][bottom * (width + 1) + right] - table[c][top * (width + 1) + right]
							- table[c][bottom * (width + 1) + left] + table[c][top * (width + 1) + left];
					color |= (int) (sum / area) << (8 * c);
				}
				pixels[y * width + x] = color;
			}
		}
	}
}
