/*
 * The contract for loading a picture from a URL for a view, with the result reported through
 * OnLoadListener.
 */
package com.raltetix.news.jiangshanrb.util;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoader {
	void loadImage(String url, View view, boolean flag, OnLoadListener listener);

	/** Called on the main thread with the loaded picture and the view it was loaded for. */
	interface OnLoadListener {
		void onLoad(Bitmap bitmap, View targetView);
	}
}
