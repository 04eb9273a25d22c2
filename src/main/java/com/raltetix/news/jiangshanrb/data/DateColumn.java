/*
 * Coupon record extended with the shop title, readable through its getter.
 */
package com.raltetix.news.jiangshanrb.data;

/** A coupon the user holds: the coupon with its shop's name. */
public class DateColumn extends ShopCouponResult {
	private String MerchantsTitle;

	public String getMerchantsTitle() {
		return MerchantsTitle;
	}
}
