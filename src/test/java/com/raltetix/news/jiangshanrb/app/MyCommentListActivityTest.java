/*
 * Each test resets the portal, signs in a user by name through the login screen, opens
 * MyCommentListActivity and waits for its queued loads. The user names pick different comment
 * sets: reader has 23 news comments and 2 shop comments, newcomer has none, and columnist has two
 * pages of news comments and no shop comments. Counts are read from the list's adapter, which
 * holds a row at position 0 and, while more pages remain, one footer.
 */
package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.StartApp;

/** MyCommentListActivity's jobs, opened by intent for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListActivityTest {

	@Before
	public void start() {
		// A fresh portal and a signed-out user for every test.
		TestSupport.portal();
	}

	private static ListView list(MyCommentListActivity activity) {
		return (ListView) activity.findViewById(R.id.comment_list);
	}

	private static MyCommentListActivity open(String user) {
		TestSupport.signIn(user);
		MyCommentListActivity activity = Robolectric.setupActivity(MyCommentListActivity.class);
		// setupActivity only starts the first page's load; loaded() lets it finish and deliver its
		// result before any assertion.
		TestSupport.loaded();
		return activity;
	}

	@Test
	public void newsCommentsComeTwentyAPage() {
		final MyCommentListActivity activity = open("reader");
		final ListView list = list(activity);
		// One footer means a further page is expected.
		assertEquals(1, list.getFooterViewsCount());
		// The row at position 0, the 20 comments of page one, then the footer.
		assertEquals(1 + 20 + 1, list.getAdapter().getCount());
		// The first comment sits at position 1 and shows the user, the time and the text, as
		// StartApp.texts lists them.
		assertEquals("[reader, 2026-11-23 09:22, 新闻评论 23：说得好。]", StartApp.texts(list.getAdapter().getView(1, null, list)).toString());
		// Selecting the last row and then reporting an idle scroll is what asks for the next page;
		// the wait lets layout bring that row on screen first.
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.waitUntil(() -> list.getLastVisiblePosition() + 1 == list.getAdapter().getCount());
		// The scroll listener is called directly, since no real fling happens here.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.loaded();
		// Page two brings the last 3 comments, so the footer is gone and the count is 1 + 23.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(1 + 23, list.getAdapter().getCount());
	}

	@Test
	public void shopCommentsShowExpenseAndScore() {
		MyCommentListActivity activity = open("reader");
		// The shop tab switches the list's content and starts another load.
		activity.findViewById(R.id.comment_shop).performClick();
		TestSupport.loaded();
		ListView list = list(activity);
		// Position 0 plus the two shop comments, and no footer since nothing more is left.
		assertEquals(1 + 2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(1, null, list);
		// Shop rows add a per-person expense text and a score; a progress of 4 is expected on
		// score2.
		assertTrue(StartApp.texts(newest).contains("人均 ¥40.0"));
		assertEquals(4, ((RatingBar) newest.findViewById(R.id.score2)).getProgress());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aUserWithoutCommentsSeesNoData() {
		MyCommentListActivity activity = open("newcomer");
		// newcomer has no comments, so the no-data view is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_1).getVisibility());

		// Two pages of news comments and no shop comments: the empty tab offers no more pages.
		MyCommentListActivity columnist = open("columnist");
		// open() signed columnist in over newcomer without a reset; the news tab keeps its footer
		// because a second page remains.
		assertEquals(1, list(columnist).getFooterViewsCount());
		columnist.findViewById(R.id.comment_shop).performClick();
		TestSupport.loaded();
		// The shop tab is empty, so the no-data view shows and the footer left by the news tab is
		// dropped.
		assertEquals(View.VISIBLE, columnist.findViewById(R.id.no_data_1).getVisibility());
		assertEquals(0, list(columnist).getFooterViewsCount());
	}
}
