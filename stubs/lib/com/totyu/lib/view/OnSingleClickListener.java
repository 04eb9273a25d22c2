/*
 * Stand-in for the totyu library's OnSingleClickListener (outside code that no registry serves):
 * a second click that comes right after the first is ignored.
 */
package com.totyu.lib.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final long MIN_INTERVAL = 500;
	private long mLastClick = -MIN_INTERVAL;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (now - mLastClick >= MIN_INTERVAL) {
			mLastClick = now;
			doOnClick(v);
		}
	}

	public abstract void doOnClick(View v);
}
