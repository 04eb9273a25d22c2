/*
 * onTouchEvent records where a down touch began if a pull may start. On the up touch it calls
 * instantLoad if the finger moved far enough down and the list is still at its top. instantLoad
 * marks the list refreshing, shows the header and calls the listener. onRefreshHeaderComplete
 * clears both, and until it is called no new pull can start.
 */
package com.raltetix.news.jiangshanrb.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes when it is pulled down at its top, except where the pull starts on an
 * ignored view. Its header, at position 0, shows while a refresh runs.
 */
public class MyRefreshListView extends ListView {
	private final TextView mHeader;
	/**
	 * 60 dp in pixels; a pull must travel further than this, for example more than 120 px at
	 * density 2.0.
	 */
	private final int mPullDistance;
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private OnRefreshListener mListener;
	private boolean mPullEnable = true;
	private boolean mRefreshing;
	/**
	 * -1 means no pull is tracked; onTouchEvent treats any value of 0 or more as a started pull.
	 */
	private float mDownY = -1;

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText(R.string.loading);
		// A third of the pull distance above and below, which is 20 dp each.
		mHeader.setPadding(0, mPullDistance / 3, 0, mPullDistance / 3);
		mHeader.setVisibility(View.GONE);
		// The wrapper stays in the list as header row 0 while the TextView inside it is hidden or
		// shown.
		FrameLayout container = new FrameLayout(context);
		container.addView(mHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so taps on the header give no item click.
		addHeaderView(container, null, false);
	}

	public void setOnRefreshHeaderListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Shows the header and refreshes at once, handing the listener these values. */
	public void instantLoad(Context context, boolean... isRefresh) {
		mRefreshing = true;
		mHeader.setVisibility(View.VISIBLE);
		// Scrolls back to row 0 so the header just made visible is on screen.
		setSelection(0);
		if (mListener != null) {
			mListener.onRefresh(isRefresh);
		}
	}

	public void onRefreshHeaderComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullEnable = enable;
	}

	public void addIgnoredView(View view) {
		// Duplicates are skipped, so each view is tested once per touch.
		if (!mIgnoredViews.contains(view)) {
			mIgnoredViews.add(view);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull starts only when pulling is enabled, no refresh runs, the list is at its
				// top and the touch misses every ignored view; otherwise -1 stops tracking.
				mDownY = mPullEnable && !mRefreshing && isAtTop() && !isOnIgnoredView(ev) ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				// Example with a 120 px distance: down at y=100 and up at y=230 moves 130 px and
				// refreshes, while up at y=210 does not. isAtTop is checked again because the list
				// may have scrolled in between.
				if (mDownY >= 0 && ev.getY() - mDownY > mPullDistance && isAtTop()) {
					instantLoad(getContext(), true);
				}
				// Cleared after every up, so a later up without a fresh down cannot trigger a
				// refresh.
				mDownY = -1;
				break;
		}
		// The superclass always gets the event, so scrolling and item clicks behave as usual
		// whether or not a refresh started.
		return super.onTouchEvent(ev);
	}

	/** At the top: nothing above the first row but the header, which is empty while no refresh runs. */
	private boolean isAtTop() {
		// With two headers, first visible positions 0 to 2 pass the first test; the second test
		// fails once the top child is scrolled partly out.
		return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private boolean isOnIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : mIgnoredViews) {
			// getHitRect gives a rectangle in the parent's coordinates, which match the touch's
			// coordinates only for direct children of this list. Hidden views are skipped.
			if (view.getParent() == this && view.isShown()) {
				view.getHitRect(rect);
				if (rect.contains((int) ev.getX(), (int) ev.getY())) {
					return true;
				}
			}
		}
		return false;
	}
}
