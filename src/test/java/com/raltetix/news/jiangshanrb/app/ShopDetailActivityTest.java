/*
 * Drives ShopDetailActivity under Robolectric against the local PortalServer, opening it by an
 * explicit intent with a shop id, a column name and column id 9. The open helper waits until the
 * lygone view becomes visible, which the tests take as the sign that the shop details are filled
 * in. start returns at once, for cases that check what happens without that. The tests check the
 * shown texts, ratings, images and recorded actions for three shops, then collecting, sign-in
 * redirects, calling, the swipe that closes the screen, the foot bar and the screens each part
 * opens.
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
import android.widget.RatingBar;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;
import com.raltetix.news.jiangshanrb.common.AppContents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.PortalServer;
import portal.StartApp;

/** ShopDetailActivity's jobs, opened by intent. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
	/**
	 * A fresh portal for each test; its recorded actions show what the screen reported to the
	 * server.
	 */
	private PortalServer mPortal;

	@Before
	public void start() {
		mPortal = TestSupport.portal();
	}

	private static ShopDetailActivity start(int shopId) {
		Intent intent = new Intent().putExtra("INTENT_SHOP_ID", shopId).putExtra("INTENT_COLUMN_NAME", "商圈").putExtra("INTENT_COLUMN_ID", 9L);
		// The class name is set on the intent, so it names the activity in the app's package
		// explicitly.
		return Robolectric.buildActivity(ShopDetailActivity.class, intent.setClassName("com.raltetix.news.jiangshanrb",
				ShopDetailActivity.class.getName())).setup().get();
	}

	private static ShopDetailActivity open(int shopId) {
		final ShopDetailActivity activity = start(shopId);
		// Tests click parts of the screen only after this wait, so the details they open are
		// already in place.
		TestSupport.waitUntil(() -> activity.findViewById(R.id.lygone).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static List<String> shown(ShopDetailActivity activity) {
		// Collects every text shown under the window's decor view, so checks can ask whether a
		// string appears anywhere on screen.
		return StartApp.texts(activity.getWindow().getDecorView());
	}

	private static String next(ShopDetailActivity activity, int viewId) {
		TestSupport.pause();
		activity.findViewById(viewId).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the launch
		// caused by its own click.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void detailsShow() {
		final ShopDetailActivity activity = open(1);
		List<String> shown = shown(activity);
		// Shop 1 fills every field: name, average price, address, both phone numbers on one line,
		// description, a masked commenter name, the comment's price, time and text, the comment
		// count, bus, hours and the coupon.
		for (String text : new String[] {"江山老字号面馆", "人均 ¥25.0", "江山市中山路18号", "电话  0570-4021234,13905701234", "三十年老店，招牌牛肉面。",
				"rea***", "人均 ¥33", "2026-11-20 12:30", "面条筋道，汤头很好。", "共1条", "1路、5路公交中山路站", "06:30-21:00", "7.7折专享优惠"}) {
			assertTrue(text, shown.contains(text));
		}
		// The two rating bars are expected at progress 4 and 5.
		assertEquals(4, ((RatingBar) activity.findViewById(R.id.score1)).getProgress());
		assertEquals(5, ((RatingBar) activity.findViewById(R.id.score2)).getProgress());
		TestSupport.waitUntil(() -> ((ImageView) activity.findViewById(R.id.icon)).getDrawable() != null
				&& ((ImageView) activity.findViewById(R.id.photos)).getDrawable() != null);
		// Once one action has been recorded for shop 1, it must carry ModelIdx 03.
		TestSupport.waitUntil(() -> mPortal.getActions().size() == 1);
		assertEquals("03", mPortal.getActions().get(0).get("ModelIdx").getAsString());

		List<String> plain = shown(open(2));
		assertTrue(plain.contains("下午茶第二杯半价"));
		assertTrue(plain.contains("匿名"));
		// Shop 2 shows no photo label and no average price: a zero average is hidden in both the
		// one-decimal and the whole-number form, and its commenter shows the anonymous label.
		assertFalse(plain.contains("商家照片"));
		assertFalse(plain.contains("人均 ¥0.0"));
		assertFalse(plain.contains("人均 ¥0"));

		ShopDetailActivity uncommented = open(3);
		List<String> details = shown(uncommented);
		for (String text : new String[] {"江郎山农家乐", "江山市石门镇江郎村8号", "电话  0570-4031111", "山脚下的农家菜。", "共0条"}) {
			assertTrue(text, details.contains(text));
		}
		// Shop 3 has no comments, so the count reads zero and the comment list view is GONE.
		assertEquals(View.GONE, uncommented.findViewById(R.id.commentlist).getVisibility());

		// Shop 99 is not waited on with open; the test only requires its latest dialog to end up
		// closed.
		start(99);
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void collectIsKeptByTheServer() {
		// Collecting needs a signed-in user; the first click on shop 1 collects it.
		TestSupport.signIn("reader");
		ShopDetailActivity activity = open(1);
		activity.findViewById(R.id.collect_btn).performClick();
		TestSupport.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh screen for the same shop starts in the collected state, so the same click now
		// removes it; two type 02 actions record both changes.
		ShopDetailActivity again = open(1);
		again.findViewById(R.id.collect_btn).performClick();
		TestSupport.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitUntil(() -> mPortal.getActions().stream().filter(action -> "02".equals(action.get("ActionType").getAsString())).count() == 2);
	}

	@Test
	public void aRefusedUserSignsInAgain() {
		TestSupport.signIn("reader");
		// The portal ends the session, so the collect request is refused; the screen then clears
		// the stored session id to an empty string and opens LoginActivity.
		mPortal.endSession("reader", AppContents.getUserInfo().getSessionId());
		ShopDetailActivity activity = open(1);
		activity.findViewById(R.id.collect_btn).performClick();
		TestSupport.waitUntil(() -> AppContents.getUserInfo().getSessionId().length() == 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedOutCollectAndCommentOpenSignIn() {
		ShopDetailActivity activity = open(1);
		// Signed out, collect and comment both lead to LoginActivity; after signing in, comment on
		// the same screen instance opens PublishCommentActivity.
		assertEquals(LoginActivity.class.getName(), next(activity, R.id.collect_btn));
		assertEquals(LoginActivity.class.getName(), next(activity, R.id.comment_btn));
		TestSupport.signIn("reader");
		assertEquals(PublishCommentActivity.class.getName(), next(activity, R.id.comment_btn));
	}

	@Test
	public void callOffersEachNumber() {
		ShopDetailActivity activity = open(1);
		activity.findViewById(R.id.call).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The phone field holds two numbers separated by a comma, so the dialog lists two entries;
		// item 1 starts a call to the second number.
		assertEquals(2, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(1);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13905701234", call.getDataString());
	}

	@Test
	public void aSwipeToTheRightCloses() {
		ShopDetailActivity activity = open(1);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// The first drag moves 50 px right and leaves the screen open; the second moves 290 px
		// right and 20 px down and finishes it. The closing distance therefore lies above 50 px
		// and at most 290 px.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 60, 300, 0));
		assertFalse(activity.isFinishing());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 320, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuShowsTheFootBarAndCancelHidesIt() {
		ShopDetailActivity activity = open(1);
		View footBar = activity.findViewById(R.id.shop_detail_foot_bar);
		// The menu button swaps itself for the foot bar and cancel swaps them back, using
		// INVISIBLE rather than GONE so each keeps its space in the layout.
		activity.findViewById(R.id.menu_btn).performClick();
		assertEquals(View.VISIBLE, footBar.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_btn).getVisibility());
		activity.findViewById(R.id.cancel_btn).performClick();
		assertEquals(View.INVISIBLE, footBar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_btn).getVisibility());
	}

	@Test
	public void itsPartsOpenTheirScreens() {
		ShopDetailActivity activity = open(1);
		assertEquals(CommentListActivity.class.getName(), next(activity, R.id.commentlist));
		assertEquals(ShopCouponActivity.class.getName(), next(activity, R.id.coupon));
		assertEquals(ShopPhotoWallActivity.class.getName(), next(activity, R.id.photos));
		assertEquals(MyMapActivity.class.getName(), next(activity, R.id.dizhi));
		assertEquals(ShopTimeOrBusActivity.class.getName(), next(activity, R.id.traffic_layout));
		TestSupport.pause();
		// The hours part starts the same screen as the bus part, told apart by tag 1 and carrying
		// the hours text.
		activity.findViewById(R.id.business_layout).performClick();
		Intent hours = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, hours.getIntExtra("mTimeorBusTag", 0));
		assertEquals("06:30-21:00", hours.getStringExtra("mTimeorBusValue"));
		TestSupport.pause();
		activity.findViewById(R.id.shop_title_info).performClick();
		// The title part passes the shop description to the screen it opens.
		assertEquals("三十年老店，招牌牛肉面。", shadowOf(activity).getNextStartedActivity().getStringExtra("INTENT_DESCRIPTION"));

		activity.findViewById(R.id.share_btn).performClick();
		// Share item 2 starts a share with news type 2, the shop's page address and a photo URL,
		// and records an action of type 05.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, share.getIntExtra("NEWS_TYPE", 0));
		assertEquals("http://news.publisher.example/shop-view-1.htm", share.getStringExtra("NEWS_ADDRESS"));
		assertNotNull(share.getStringExtra("PHOTO_NEWS_URL"));
		TestSupport.waitUntil(() -> mPortal.getActions().stream().anyMatch(action -> "05".equals(action.get("ActionType").getAsString())));
	}
}
