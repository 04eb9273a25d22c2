/*
 * Drives PhotoNewsActivity under Robolectric against the local PortalServer. It opens the activity
 * with the intent the news list builds for article 1003, then checks the photo gallery, its
 * counter and caption, the blurred background, favourites, downloads, sharing and comments. The
 * setup waits until the gallery holds two photos with at least one laid-out child, so every test
 * starts from loaded photos. The download tests also wait for the cached photo files and for the
 * download button's touch listener, since a press before that has nothing to copy or nothing to
 * handle it. Results are read from the database, started intents, toasts and the actions the
 * portal records.
 */
package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;
import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.jiangshanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.jiangshanrb.view.MyGallery;
import com.raltetix.news.jiangshanrb.view.PhotosGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import portal.PortalServer;

/** PhotoNewsActivity's jobs, opened as the news list opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNewsActivityTest {
	/**
	 * A fresh portal for each test; its recorded actions are how favourite changes are seen to
	 * reach the server.
	 */
	private PortalServer mPortal;
	/**
	 * Reassigned by downloadAndShareTakeTheSelectedPhoto, so the helpers below always read the
	 * activity opened last.
	 */
	private PhotoNewsActivity mActivity;

	@Before
	public void start() {
		mPortal = TestSupport.portal();
		// setup() runs the activity through create, start and resume, so the gallery exists before
		// the wait polls it.
		mActivity = Robolectric.buildActivity(PhotoNewsActivity.class, TestSupport.openFromList(1003)).setup().get();
		TestSupport.waitUntil(() -> gallery().getCount() == 2 && gallery().getChildCount() > 0);
	}

	private PhotosGallery gallery() {
		return (PhotosGallery) mActivity.findViewById(R.id.picturesfordetails_gallery);
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	/** A finger put on a view: the view takes no more of the gesture, as on a device. */
	private void touch(int id) {
		// Only an ACTION_DOWN at (0, 0) is sent, with no matching UP, so it reaches handlers that
		// react to the press itself, such as the download button's touch listener; a plain click
		// listener would not fire.
		mActivity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void photosComeFromTheServerThenFromTheDatabase() throws Exception {
		// The first open has already stored both photos for article 1003 under the NewsId column.
		assertEquals(2, new NewsPhotoDao(mActivity.getHelper()).queryForEq("NewsId", 1003L).size());
		String port = System.getProperty("http.proxyPort");
		// Port 1 is set only around the second open; the finally restores the saved value even if
		// the wait fails, so later tests keep the original setting.
		System.setProperty("http.proxyPort", "1");
		try {
			// Reuses the first activity's intent, so the second instance asks for the same
			// article.
			final PhotoNewsActivity again = Robolectric.buildActivity(PhotoNewsActivity.class, mActivity.getIntent()).setup().get();
			TestSupport.waitUntil(() -> ((PhotosGallery) again.findViewById(R.id.picturesfordetails_gallery)).getCount() == 2);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The row count is still two after the second open, so loading again adds no duplicate
		// photo rows.
		assertEquals(2, new NewsPhotoDao(mActivity.getHelper()).queryForEq("NewsId", 1003L).size());
	}

	@Test
	public void counterAndDescriptionFollowTheSelectedPhoto() {
		// The counter is the position plus one over the count, so the first of two photos reads
		// 1/2 and selecting index 1 gives 2/2; the caption changes with it.
		TestSupport.waitUntil(() -> "1/2".equals(text(R.id.picturesfordetails_howmach)));
		assertEquals("江郎山三爿石", text(R.id.picturesfordetails_info));
		gallery().setSelection(1);
		TestSupport.waitUntil(() -> "2/2".equals(text(R.id.picturesfordetails_howmach)));
		assertEquals("须江晨雾", text(R.id.picturesfordetails_info));
	}

	@Test
	public void coverIsBlurredIntoTheBackground() {
		final ImageView background = (ImageView) mActivity.findViewById(R.id.picturesfordetails_bg_img);
		TestSupport.waitUntil(() -> background.getDrawable() != null);
		// Blurring the cover is expected to leave the first photo's file in the cache folder.
		assertTrue(new File(Settings.CACHE_PATH, "photo1.png").exists());
	}

	@Test
	public void favouriteOnAndOffOnceThePhotosAreIn() throws Exception {
		touch(R.id.picturesfordetails_collect);
		// The first press stores the favourite under the article id and shows the success toast;
		// the second press removes the row again.
		assertTrue(new FavoriteNewsDao(mActivity.getHelper()).isExists(1003));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		touch(R.id.picturesfordetails_collect);
		assertFalse(new FavoriteNewsDao(mActivity.getHelper()).isExists(1003));
		// Each toggle sends one action of type 02, so two are expected; the wait lets them arrive
		// after the presses return.
		TestSupport.waitUntil(() -> mPortal.getActions().stream().filter(action -> "02".equals(action.get("ActionType").getAsString())).count() == 2);
	}

	@Test
	public void downloadCopiesTheCachedPhotoOnce() {
		TestSupport.waitUntil(() -> shadowOf((View) mActivity.findViewById(R.id.picturesfordetails_download)).getOnTouchListener() != null
				&& new File(Settings.CACHE_PATH, "photo1.png").exists() && new File(Settings.CACHE_PATH, "photo2.png").exists());
		touch(R.id.picturesfordetails_download);
		File[] copies = new File(Settings.DOWNLOAD_PATH).listFiles();
		// One press leaves exactly one file in the download folder, the same size as the cached
		// file with the same name.
		assertEquals(1, copies.length);
		assertEquals(new File(Settings.CACHE_PATH, copies[0].getName()).length(), copies[0].length());
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		// The save also sends a media-scanner scan broadcast, the first broadcast of the test.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		// Pressing again for the same photo finds the copy already there and shows the
		// already-exists toast.
		touch(R.id.picturesfordetails_download);
		assertEquals("图片已存在，保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadAndShareTakeTheSelectedPhoto() {
		// Opening from item 1 of the main screen's headline gallery gives an article with three
		// photos, unlike article 1003 from the setup.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestSupport.waitUntil(() -> TestSupport.articles(main).size() > 0);
		((MyGallery) main.findViewById(R.id.headline_gallery)).performItemClick(null, 1, 0);
		mActivity = Robolectric.buildActivity(PhotoNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for the first photo's cache file and the download listener, so the press right
		// after the swipe is handled without more waiting.
		TestSupport.waitUntil(() -> "1/3".equals(text(R.id.picturesfordetails_howmach)) && new File(Settings.CACHE_PATH, "photo1.png").exists()
				&& shadowOf((View) mActivity.findViewById(R.id.picturesfordetails_download)).getOnTouchListener() != null);
		// A swipe to the second photo, which builds the third beside it; download is tapped at once.
		gallery().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 310, 100, 0));
		// The drag runs 310 px to the left, from x=310 to x=0, over 200 ms, which is enough for
		// the gallery to move one photo forward, so the counter reads 2/3.
		gallery().onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 0, 100, 0));
		gallery().onTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 0, 100, 0));
		assertEquals("2/3", text(R.id.picturesfordetails_howmach));
		touch(R.id.picturesfordetails_download);
		// The downloaded file and the shared URL both name photo1.png, so download and share are
		// expected to use the same photo after the swipe.
		assertEquals("photo1.png", new File(Settings.DOWNLOAD_PATH).listFiles()[0].getName());
		mActivity.findViewById(R.id.picturesfordetails_share).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(shadowOf(mActivity).getNextStartedActivity().getStringExtra("PHOTO_NEWS_URL").endsWith("photo1.png"));
	}

	@Test
	public void commentCountListCommentAndShare() {
		// The server gives a comment count of 12; a click on it opens the comment list without
		// sign-in.
		TestSupport.waitUntil(() -> "12".equals(text(R.id.pictuersfordetails_count)));
		mActivity.findViewById(R.id.pictuersfordetails_count).performClick();
		assertEquals(NewsCommentListActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		// Commenting while signed out opens LoginActivity; after signing in, the same press opens
		// the comment screen with article id 1003.
		touch(R.id.picturesfordetails_comment);
		assertEquals(LoginActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn("reader");
		touch(R.id.picturesfordetails_comment);
		assertEquals(1003, shadowOf(mActivity).getNextStartedActivity().getLongExtra("INTENT_NEWS_COMMENT_ARTICLEID", 0));

		mActivity.findViewById(R.id.picturesfordetails_share).performClick();
		// Share item 0 opens ShareNewsActivity with news type 0 and a photo URL.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent share = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ShareNewsActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(0, share.getIntExtra("NEWS_TYPE", -1));
		assertNotNull(share.getStringExtra("PHOTO_NEWS_URL"));
	}
}
