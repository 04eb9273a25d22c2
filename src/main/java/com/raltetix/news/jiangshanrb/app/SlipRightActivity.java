/*
 * Base screen that closes itself on a rightward swipe. Through checkUid, it also signs the user
 * out and opens the sign-in screen sliding up from below when a server reply carries the refusal
 * state.
 */
package com.raltetix.news.jiangshanrb.app;

import android.content.Intent;
import android.view.MotionEvent;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;

/** A screen that a swipe to the right closes. */
public class SlipRightActivity extends BaseActivity {
	/** The state the server answers when it does not accept the Uid and Token sent. */
	static final String STATE_UID_REFUSED = "UidError";
	private float mDownX;
	private float mDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// Only rightward swipes count: dx must exceed a third of the screen width and twice
			// the vertical movement. On a 720-pixel screen, that means more than 240 pixels
			// across.
			if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > 2 * Math.abs(ev.getY() - mDownY)) {
				finish();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Where the server refused the user, the session is cleared and sign-in opens. */
	protected void checkUid(String state) {
		if (STATE_UID_REFUSED.equals(state)) {
			AppContents.getUserInfo().signOut();
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
}
