/*
 * Tests for the coupon list, each opening MyCouponActivity after a fresh portal and a sign-in.
 * open() waits until the adapter holds the expected coupons plus the row at position 0, or until
 * the no-data view shows, so each test starts from a settled screen. row() turns a coupon index
 * into an adapter position by adding 1 and builds that row afresh. Every check therefore reflects
 * the adapter's current data rather than a view made earlier.
 */
package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import portal.StartApp;

/** MyCouponActivity's jobs, opened by intent for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

	@Before
	public void start() {
		TestSupport.portal();
	}

	private static MyCouponActivity open(String user, int coupons) {
		TestSupport.signIn(user);
		final MyCouponActivity activity = Robolectric.setupActivity(MyCouponActivity.class);
		TestSupport.loaded();
		// Either outcome ends the wait, so one helper serves users with and without coupons; for 3
		// coupons it waits for an adapter count of 4.
		TestSupport.waitUntil(() -> list(activity).getAdapter().getCount() == coupons + 1
				|| activity.findViewById(R.id.no_data_4).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static ListView list(MyCouponActivity activity) {
		return (ListView) activity.findViewById(R.id.mine_dollar_list);
	}

	private static View row(MyCouponActivity activity, int position) {
		ListView list = list(activity);
		// A null convertView makes the adapter build a new row view.
		return list.getAdapter().getView(position + 1, null, list);
	}

	@Test
	public void couponsShowWithTheirShopDateAndDiscount() {
		MyCouponActivity activity = open("reader", 3);
		List<String> first = StartApp.texts(row(activity, 0));
		// The first coupon's row has four texts, while the second's has three.
		assertEquals("[7.7折, 江山老字号面馆, 7.7折专享优惠, 2030-12-31]", first.toString());
		assertEquals("[须江茶社, 满50减10, 2030-06-30]", StartApp.texts(row(activity, 1)).toString());
		// The third coupon's button has no text and takes its background from
		// R.drawable.coupon_gq, checked by the resource it was created from.
		Button expired = (Button) row(activity, 2).findViewById(R.id.mine_dollar_bg);
		assertEquals("", expired.getText().toString());
		assertEquals(R.drawable.coupon_gq, shadowOf(expired.getBackground()).getCreatedFromResId());
	}

	@Test
	public void editShowsDeleteAndDeleteRemovesTheCoupon() {
		MyCouponActivity activity = open("reader", 3);
		Button edit = (Button) activity.findViewById(R.id.mine_dollar_bj);
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.coupon_item_delete).getVisibility());
		// Edit shows the delete buttons in the rows and changes its own text.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		View delete = row(activity, 1).findViewById(R.id.coupon_item_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The row goes at once: 3 coupons plus position 0 made 4, and now 3 remain.
		assertEquals(3, list(activity).getAdapter().getCount());
		TestSupport.pause();
		edit.performClick();
		// A second click on edit restores its text and hides the delete buttons again.
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.coupon_item_delete).getVisibility());

		// Reopening as reader must show two coupons with a different second row, which shows the
		// delete reached the portal. open() runs inside the wait because the delete may still be
		// under way.
		TestSupport.waitUntil(() -> StartApp.texts(row(open("reader", 2), 1)).contains("早餐券"));
	}

	@Test
	public void tappingACouponOpensItsShop() {
		MyCouponActivity activity = open("reader", 3);
		// Position 2 is the second coupon, after the row at 0 and the first coupon at 1.
		list(activity).performItemClick(null, 2, 0);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopCouponActivity.class.getName(), shop.getComponent().getClassName());
		// The shop's name goes under mShopName and its id under Id.
		assertEquals("须江茶社", shop.getStringExtra("mShopName"));
		assertEquals(2, shop.getIntExtra("Id", 0));
	}

	@Test
	public void aUserWithoutCouponsSeesNoData() {
		MyCouponActivity activity = open("newcomer", 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_4).getVisibility());
		// At most the row at position 0 remains.
		assertTrue(list(activity).getAdapter().getCount() <= 1);
	}
}
