/*
 * A centred TextView footer with two texts: loading() sets the loading string resource, and
 * reset() puts back the text set at construction.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;

/** The list's footer: "more" at rest, "loading" while the next page comes. */
public class MoreFooter extends TextView {

	public MoreFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 12 dp in pixels, for example 36 px at density 3.0.
		int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		reset();
	}

	public void loading() {
		setText(R.string.loading);
	}

	public void reset() {
		setText("查看更多");
	}
}
