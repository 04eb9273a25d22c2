/*
 * Bitmap helpers: exact resizing with a density tag, and a separable box blur. The blur runs one
 * pass along rows into a scratch array and a second pass down columns back into the pixel array,
 * then builds a new ARGB bitmap from the result.
 */
package com.raltetix.news.jiangshanrb.common;

import android.graphics.Bitmap;

public class ImageScaling {
	private static final int BLUR_RADIUS = 8;

	/** The picture scaled to width x height pixels, marked with the screen's density. */
	public Bitmap getResizedBitmap(Bitmap bitmap, int width, int height, float density) {
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// The density in dpi is 160 per unit of scale, so a scale of 1.5 becomes 240.
		resized.setDensity(Math.round(density * 160));
		return resized;
	}

	/** A box blur, across and then down, each pixel the mean of the 2r+1 around it. */
	public static Bitmap BoxBlurFilter(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] across = new int[pixels.length];
		blur(pixels, across, width, height, 1, width);
		blur(across, pixels, height, width, width, 1);
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/** Blurs each of lines lines of length pixels; step goes along a line, lineStep to the next. */
	private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// Near the edges, the window is cut off at the image border and the mean is taken
				// over fewer pixels. With radius 8, pixel 0 averages pixels 0 to 8, nine in all.
				for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
					int pixel = in[start + k * step];
					a += pixel >>> 24;
					r += (pixel >> 16) & 0xff;
					g += (pixel >> 8) & 0xff;
					b += pixel & 0xff;
					count++;
				}
				out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
			}
		}
	}
}
