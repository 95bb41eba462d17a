/*
 * Pixel helpers for the editor. One blurs a scaled-down copy by running a box average twice along
 * each axis; the other reads a file's EXIF orientation as degrees. The blur works on an int ARGB
 * array and averages each 8-bit channel separately, in place.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.IOException;

public final class ImageUtils {
	/**
	 * Blurs a copy of the bitmap, first scaled by scale, with the given radius in pixels: two moving
	 * averages of half the radius each way, rows then columns, which weigh nearer pixels more.
	 */
	public static Bitmap blurBitmap(Bitmap source, float scale, int radius) {
		// Scaling first cuts the work: 1000x800 at scale 0.25 gives 250x200, and Math.max keeps at
		// least one pixel each way.
		int width = Math.max(1, Math.round(source.getWidth() * scale));
		int height = Math.max(1, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		scaled.getPixels(pixels, 0, width, 0, 0, width, height);
		// Radius 0 or 1 still averages one neighbour on each side; radius 10 gives half 5 and an
		// 11-pixel window.
		int half = Math.max(1, radius / 2);
		for (int pass = 0; pass < 2; pass++) {
			for (int y = 0; y < height; y++) {
				// Rows start at y*width with step 1, and the columns below start at x with step
				// width, so one routine walks both directions.
				average(pixels, y * width, 1, width, half);
			}
			for (int x = 0; x < width; x++) {
				average(pixels, x, width, height, half);
			}
		}
		// The result is a new bitmap; the pixels of source are only read.
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	// Replaces `count` pixels `step` apart from `start` with the mean of the `half` on each side,
	// edges repeated.
	private static void average(int[] pixels, int start, int step, int count, int half) {
		// Reads come from this copy because pixels is overwritten as the window slides along.
		int[] line = new int[count];
		for (int i = 0; i < count; i++) {
			line[i] = pixels[start + i * step];
		}
		int window = 2 * half + 1;
		// One pass per 8-bit channel: shift 0 is blue, 8 green, 16 red and 24 alpha.
		for (int shift = 0; shift < 32; shift += 8) {
			int sum = 0;
			// Seeds the sum for position 0. Indices below 0 clamp to the first pixel, so that edge
			// pixel counts half+1 times.
			for (int i = -half; i <= half; i++) {
				// >>> binds tighter than &, so each term is one channel's byte, from 0 to 255.
				sum += line[Math.max(0, Math.min(count - 1, i))] >>> shift & 0xFF;
			}
			for (int i = 0; i < count; i++) {
				int index = start + i * step;
				// Clears this channel's byte and writes the floored mean; for example, window 5
				// with sum 510 writes 102.
				pixels[index] = pixels[index] & ~(0xFF << shift) | (sum / window) << shift;
				// Slides the window one step. It adds the pixel entering on the right, clamped to
				// the last, and drops the one leaving on the left, clamped to the first.
				sum += line[Math.min(count - 1, i + half + 1)] >>> shift & 0xFF;
				sum -= line[Math.max(0, i - half)] >>> shift & 0xFF;
			}
		}
	}

	/**
	 * The EXIF orientation of the file at path in degrees (0, 90, 180 or 270); 0 when there is no
	 * path, no file or no tag.
	 */
	public static int getExifRotation(String path) {
		if (path == null) {
			return 0;
		}
		try {
			// A missing tag falls back to ORIENTATION_NORMAL, which maps to 0 below. Flipped and
			// transposed values also map to 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
