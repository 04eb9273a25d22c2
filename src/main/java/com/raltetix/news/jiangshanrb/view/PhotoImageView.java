/*
 * Caps the view at the given pixel size and keeps the picture's proportions. Adjusted bounds let
 * the view shrink to the scaled picture, and FIT_CENTER centres it.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.widget.ImageView;

/** One photo of a photo set, fitted into width x height pixels. */
public class PhotoImageView extends ImageView {

	public PhotoImageView(Context context, int width, int height) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setMaxWidth(width);
		setMaxHeight(height);
		setAdjustViewBounds(true);
	}
}
