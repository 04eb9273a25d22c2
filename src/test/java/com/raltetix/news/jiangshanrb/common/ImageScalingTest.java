/*
 * Checks ImageScaling.BoxBlurFilter on a black 40x40 bitmap with a white 5x5 square at x and y 18
 * to 22.
 */
package com.raltetix.news.jiangshanrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageScalingTest {

	@Test
	public void boxBlurSpreadsASquareOverItsNeighbours() {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		for (int x = 18; x <= 22; x++) {
			for (int y = 18; y <= 22; y++) {
				bitmap.setPixel(x, y, Color.WHITE);
			}
		}
		Bitmap blurred = ImageScaling.BoxBlurFilter(bitmap);
		assertEquals(40, blurred.getWidth());
		int center = Color.red(blurred.getPixel(20, 20));
		// For a square box of radius r, (25,17) matching the centre needs both windows to hold all
		// 25 white pixels, so r is at least 7; (35,20) staying black needs r below 13.
		assertTrue(center > 0 && center < 255);
		assertEquals(center, Color.red(blurred.getPixel(25, 17)));
		assertEquals(0, Color.red(blurred.getPixel(35, 20)));
		assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
	}
}
