/*
 * A Gallery that stores a screen width and height for others to read back. Both read 0 until
 * setScreenSize is called, and the gallery itself never uses them.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A photo set's gallery, one photo to the screen. */
public class PhotosGallery extends Gallery {
	private int mScreenWidth;
	private int mScreenHeight;

	public PhotosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}
}
