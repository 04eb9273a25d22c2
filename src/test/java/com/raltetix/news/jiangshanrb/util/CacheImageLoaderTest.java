/*
 * Loads one image through CacheImageLoader and checks that it is written to the cache directory
 * under its file name. It then loads the image again with the HTTP proxy pointed at an unreachable
 * port, so the second result has to come from that cached file.
 */
package com.raltetix.news.jiangshanrb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.raltetix.news.jiangshanrb.TestSupport;
import com.raltetix.news.jiangshanrb.common.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheImageLoaderTest {

	@Test
	public void keepsEachImageInTheCacheUnderItsFileName() {
		TestSupport.portal();
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		final View target = new View(RuntimeEnvironment.getApplication());
		ImageLoader.OnLoadListener listener = (bitmap, view) -> {
			assertEquals(target, view);
			loaded.add(bitmap);
		};
		CacheImageLoader loader = new CacheImageLoader(RuntimeEnvironment.getApplication());
		// The query ?v=1 is dropped from the cached file name, which the next assert checks as
		// photo2.png. The second load asks for the bare URL and must find the same file.
		loader.loadImage("http://img.example/photo2.png?v=1", target, false, listener);
		TestSupport.waitUntil(() -> loaded.size() == 1);
		assertTrue(new File(Settings.CACHE_PATH, "photo2.png").exists());
		// The decoded bitmap must be 120 pixels wide, the width of the image served for
		// photo2.png.
		assertEquals(120, loaded.get(0).getWidth());

		// The second load reads the cache, with the image host out of reach.
		String port = System.getProperty("http.proxyPort");
		// With port 1, every HTTP request fails to connect. The finally block restores the old
		// value so later tests can reach the server again.
		System.setProperty("http.proxyPort", "1");
		try {
			loader.loadImage("http://img.example/photo2.png", target, false, listener);
			TestSupport.waitUntil(() -> loaded.size() == 2);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
