/*
 * Sets up process-wide state once at start: AppContents first, then the image cache and download
 * folders, each falling back to internal storage when external storage is unavailable, then the
 * screen size and status bar height kept in Settings.
 */
package com.raltetix.news.jiangshanrb;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.common.Settings;

import java.io.File;

public class AheadNews2Application extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppContents.init(this);
		File cache = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "images");
		File download = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (download == null) {
			download = new File(getFilesDir(), "download");
		}
		cache.mkdirs();
		download.mkdirs();
		Settings.CACHE_PATH = cache.getPath();
		Settings.DOWNLOAD_PATH = download.getPath();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Settings.DISPLAY_WIDTH = dm.widthPixels;
		Settings.DISPLAY_HEIGHT = dm.heightPixels;
		// The status bar height is looked up by its platform resource name; where that id is 0,
		// meaning not found, the height stays 0.
		int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
		Settings.STATUS_BAR_HEIGHT = statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0;
	}
}
