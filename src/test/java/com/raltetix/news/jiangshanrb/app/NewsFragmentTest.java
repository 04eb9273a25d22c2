/*
 * Drives the news list inside MainActivity against the portal. Each test resets the portal, starts
 * MainActivity and waits for the first column's first page to show. Helpers read the list's
 * Article rows through TestSupport, find one by id or fail, and scroll to the end: select the last
 * row, wait for layout to show it, then report an idle scroll, which asks for the next page.
 * gesture() sends a down and an up either straight to one view or through the activity's dispatch.
 * Failed loads are forced by setting http.proxyPort to 1 and restoring it in finally.
 */
package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.db.dao.ArticleDao;
import com.raltetix.news.jiangshanrb.view.MyGallery;
import com.raltetix.news.jiangshanrb.view.MyRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import portal.PortalServer;
import portal.StartApp;

/** The news list jobs, through NewsFragment as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
	/**
	 * Kept to read back the actions the app posted.
	 */
	private PortalServer mPortal;
	private MainActivity mActivity;

	@Before
	public void start() {
		mPortal = TestSupport.portal();
		mActivity = Robolectric.setupActivity(MainActivity.class);
		// setupActivity returns before the articles arrive; the wait ends when the first article's
		// title is on screen.
		TestSupport.waitUntil(() -> shown().contains("城区道路改造完工（1）"));
	}

	private List<String> shown() {
		// Texts of the whole window, as StartApp.texts collects them.
		return StartApp.texts(mActivity.getWindow().getDecorView());
	}

	private MyRefreshListView list() {
		return (MyRefreshListView) mActivity.findViewById(R.id.news_list);
	}

	private List<Article> articles() {
		return TestSupport.articles(mActivity);
	}

	private int articleCount() {
		return articles().size();
	}

	private Article article(long id) {
		for (Article article : articles()) {
			if (article.getId() == id) {
				return article;
			}
		}
		throw new AssertionError("no article " + id);
	}

	private Intent tap(long id) {
		return TestSupport.tap(mActivity, id);
	}

	/** The title bar's button on the right, which opens the columns. */
	private View titleButton() {
		// Index 2 is the right button, after the back button and the title, the order in which
		// TitleBar adds its children.
		return ((ViewGroup) mActivity.findViewById(R.id.title_bar)).getChildAt(2);
	}

	private void scrollToEnd() {
		list().setSelection(list().getAdapter().getCount() - 1);
		TestSupport.waitUntil(() -> list().getLastVisiblePosition() + 1 == list().getAdapter().getCount());
		// The scroll listener is called directly, since no real fling happens here.
		shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void firstLoadShowsTopStoriesWithDotsAndArticles() {
		MyGallery gallery = (MyGallery) mActivity.findViewById(R.id.headline_gallery);
		// Three top stories, one dot for each, and a first page of 20 articles.
		assertEquals(3, gallery.getCount());
		assertEquals(3, ((GridView) mActivity.findViewById(R.id.dot_grid)).getAdapter().getCount());
		assertEquals(20, articleCount());
		assertTrue(shown().contains("江山头条：城市新貌"));
		assertTrue(shown().contains("江山要闻"));
	}

	private static void gesture(View view, boolean onActivity, float x, float y, float toX, float toY) {
		// No move events are sent between down and up, 100 ms apart, so handlers see only the two
		// end points.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0);
		if (onActivity) {
			((Activity) view.getContext()).dispatchTouchEvent(down);
			((Activity) view.getContext()).dispatchTouchEvent(up);
		} else {
			// A direct call skips parent interception and child dispatch, so the view itself
			// handles the touch.
			view.onTouchEvent(down);
			view.onTouchEvent(up);
		}
	}

	@Test
	public void pullAndSwipeLeaveTheHeadlineToItsGallery() {
		MyRefreshListView list = list();
		View headline = (View) mActivity.findViewById(R.id.headline_gallery).getParent();
		// For position 0 the wrapping adapter returns the list's own header view, so its texts
		// follow the refresh state.
		View header = list.getAdapter().getView(0, null, list);
		// A 390 px pull that starts on the headline must not refresh.
		gesture(list, false, 50, headline.getTop() + 10, 50, headline.getTop() + 400);
		assertFalse(StartApp.texts(header).contains("正在加载…"));
		gesture(list, false, 50, headline.getBottom() + 10, 50, headline.getBottom() + 400);
		// The header's text never changes and only its visibility does, so this shows the pull
		// below the headline started a refresh.
		assertTrue(StartApp.texts(header).contains("正在加载…"));
		// Waits for the refresh to finish and page one's 20 rows to be back.
		TestSupport.waitUntil(() -> !StartApp.texts(header).contains("正在加载…") && articleCount() == 20);

		Rect rect = new Rect();
		headline.getGlobalVisibleRect(rect);
		// A right-to-left swipe across the headline, sent through the activity, stays with the
		// gallery, so the right layout stays hidden.
		gesture(headline, true, rect.right - 5, rect.centerY(), rect.left + 5, rect.centerY());
		assertFalse(mActivity.isRightShow());
		// The same swipe 40 px below the headline opens the right layout, and the reverse swipe
		// closes it.
		gesture(list, true, rect.right - 5, rect.bottom + 40, rect.left + 5, rect.bottom + 40);
		assertTrue(mActivity.isRightShow());
		gesture(list, true, rect.left + 5, rect.bottom + 40, rect.right - 5, rect.bottom + 40);
		assertFalse(mActivity.isRightShow());
	}

	@Test
	public void choosingAnotherColumnLoadsIt() {
		mActivity.showRightLayout();
		ListView columns = (ListView) mActivity.findViewById(R.id.column_list);
		// Position 1 is the second column; the last argument is the id passed with the click.
		columns.performItemClick(null, 1, 1);
		TestSupport.waitUntil(() -> shown().contains("社会：志愿者走进敬老院"));
		// Choosing a column also closes the right layout.
		assertFalse(mActivity.isRightShow());
		assertTrue(shown().contains("社会民生"));
		// The new column has three articles and none of the first column's.
		assertEquals(3, articleCount());
		assertFalse(shown().contains("城区道路改造完工（1）"));
	}

	@Test
	public void fullRefreshDeletesTheColumnsRowsAndFetchesPageOne() throws Exception {
		// The DAO works on the activity's helper, so it reaches the rows the list was built from.
		ArticleDao dao = new ArticleDao(mActivity.getHelper());
		Article read = article(1001);
		// Article 1001 is marked read in the database before the full refresh.
		read.setIsReaded(1);
		dao.update(read);
		list().instantLoad(mActivity, true);
		TestSupport.waitUntil(() -> articleCount() == 20);
		// The read mark is gone, so the row was replaced rather than kept.
		assertEquals(0, article(1001).getIsReaded());
		// Column 101 counts 20 rows with false and 3 with true after the refresh.
		assertEquals(20, dao.queryCount(101, false));
		assertEquals(3, dao.queryCount(101, true));
	}

	@Test
	public void loadMoreFetchesPageTwoThenReadsTheDatabase() throws Exception {
		scrollToEnd();
		// Page two adds 4 articles, making 24 rows, all stored for column 101.
		TestSupport.waitUntil(() -> articleCount() == 24);
		assertEquals(24, new ArticleDao(mActivity.getHelper()).queryCount(101, false));

		// A refresh that keeps the rows shows page one again; the next page then comes from the
		// database, with the portal out of reach.
		list().instantLoad(mActivity, false);
		// Back to page one's 20 rows.
		TestSupport.waitUntil(() -> articleCount() == 20);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			scrollToEnd();
			// 24 rows again although the portal can't be reached, so page two came from the rows
			// stored earlier.
			TestSupport.waitUntil(() -> articleCount() == 24);
		} finally {
			// Restored in finally so later steps and tests reach the portal again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void refreshAfterAFailedLoadMoreEmptiesTheListAtOnce() {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			scrollToEnd();
			// A failed next-page load removes the footer, which is what this waits for.
			TestSupport.waitUntil(() -> list().getFooterViewsCount() == 0);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A full refresh after the failure; the list must empty before the load runs, so the
		// layout below sees no rows from the old page.
		list().instantLoad(mActivity, true);
		// A layout while the load runs, as when the screen shifts.
		list().layout(list().getLeft(), list().getTop() + 1, list().getRight(), list().getBottom() + 1);
		// The refresh ends with page one's 20 rows.
		TestSupport.waitUntil(() -> articleCount() == 20);
	}

	@Test
	public void tappingAnArticleMarksItReadRecordsAndOpensItsScreen() throws Exception {
		// Article 1001 opens WebNewsActivity, carrying the article under NEWS_DATA_LIST and the
		// column id under INTENT_COLUMN_ID.
		Intent web = tap(1001);
		assertEquals(WebNewsActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(1001, ((Article) web.getSerializableExtra("NEWS_DATA_LIST")).getId());
		assertEquals(101, web.getLongExtra("INTENT_COLUMN_ID", 0));
		// The read mark is in the database as soon as the tap returns.
		assertEquals(1, new ArticleDao(mActivity.getHelper()).queryBuilder().where().eq("Id", 1001).queryForFirst().getIsReaded());
		// The action is posted in the background, so the portal's list is polled; it records
		// ActionType "01" and IsImage "1".
		TestSupport.waitUntil(() -> mPortal.getActions().size() == 1);
		assertEquals("01", mPortal.getActions().get(0).get("ActionType").getAsString());
		assertEquals("1", mPortal.getActions().get(0).get("IsImage").getAsString());

		// Which screen opens depends on the article; these ids reach the photo, video and web
		// screens.
		assertEquals(PhotoNewsActivity.class.getName(), tap(1003).getComponent().getClassName());
		assertEquals(VideoActivity.class.getName(), tap(1007).getComponent().getClassName());
		assertEquals(WebNewsActivity.class.getName(), tap(1009).getComponent().getClassName());

		MyGallery gallery = (MyGallery) mActivity.findViewById(R.id.headline_gallery);
		// Gallery position 1 is the second top story, 1102, which opens the photo screen.
		gallery.performItemClick(null, 1, 0);
		Intent top = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(PhotoNewsActivity.class.getName(), top.getComponent().getClassName());
		assertEquals(1102, ((Article) top.getSerializableExtra("NEWS_DATA_LIST")).getId());
	}

	@Test
	public void videoAndVoteModulesLoadByType() {
		assertEquals(View.VISIBLE, titleButton().getVisibility());
		mActivity.findViewById(R.id.video_module).performClick();
		// The video module loads 4 items in place and hides the title button that opens the
		// columns.
		TestSupport.waitUntil(() -> articleCount() == 4);
		assertTrue(shown().contains("视频"));
		assertEquals(1202, articles().get(2).getId());
		assertEquals(View.GONE, titleButton().getVisibility());
		TestSupport.pause();
		mActivity.findViewById(R.id.vote_module).performClick();
		// The vote module loads 3 items and keeps that button hidden.
		TestSupport.waitUntil(() -> articleCount() == 3);
		assertEquals(1203, articles().get(2).getId());
		assertEquals(View.GONE, titleButton().getVisibility());
	}

	@Test
	public void serviceModuleOpensItsListWithItsColumns() {
		mActivity.findViewById(R.id.service_module).performClick();
		// The service module starts ServiceListActivity instead of loading in place.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ServiceListActivity.class.getName(), intent.getComponent().getClassName());
		// Building the activity from the captured intent passes on the columns it was opened with.
		final ServiceListActivity service = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
		// A title of the first service column shows, while one from another column does not.
		TestSupport.waitUntil(() -> StartApp.texts(service.getWindow().getDecorView()).contains("办事指南：居住证办理"));
		List<String> texts = StartApp.texts(service.getWindow().getDecorView());
		assertTrue(texts.contains("便民服务"));
		assertTrue(texts.contains("办事指南：医保缴费"));
		assertFalse(texts.contains("便民热线：水电报修电话"));
	}
}
