/*
 * Each call queues a job on a shared pool. The job reuses the cached file or downloads it, decodes
 * it, and posts the bitmap to the main looper for the listener. A download goes to a temporary
 * file beside the target and is renamed afterwards, so a file under the final name is whole when
 * it is read. Any exception yields no bitmap, and then the listener is not called.
 */
package com.raltetix.news.jiangshanrb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raltetix.news.jiangshanrb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread. Each image is kept as Settings.CACHE_PATH/its file name and read
 * from there the next time.
 */
public class CacheImageLoader implements ImageLoader {
	/**
	 * Static, so all instances share the same two threads: at most two images load at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public CacheImageLoader(Context context) {
	}

	@Override
	public void loadImage(final String url, final View view, boolean flag, final OnLoadListener listener) {
		// A null or empty URL queues nothing, and the listener is never called.
		if (url == null || url.length() == 0) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoad(bitmap, view);
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		// The file is named from the URL by FileUtils.getFileFullNameByUrl, so two URLs given the
		// same name share one cache file.
		File file = new File(Settings.CACHE_PATH, FileUtils.getFileFullNameByUrl(url));
		try {
			// One download per file at a time: a second load of the same image waits and reads it.
			synchronized (file.getPath().intern()) {
				if (!file.exists()) {
					File part = new File(file.getPath() + Settings.PICTURE_TEMP_EXTENSION);
					InputStream in = new URL(url).openStream();
					Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
					in.close();
					part.renameTo(file);
				}
			}
			// Decoding runs after the lock is released, so readers of a finished file don't wait
			// on one another.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}
}
