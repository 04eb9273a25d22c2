/*
 * A Gallery subclass that adds only the constructor used when a layout inflates it.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The top stories' gallery. */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
