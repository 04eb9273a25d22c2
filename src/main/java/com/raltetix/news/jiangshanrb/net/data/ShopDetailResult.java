/*
 * A read-only result: every field has a getter and none a setter. The nested Merchants type adds
 * contact, description, traffic and opening fields on top of what SquareShop already holds.
 */
package com.raltetix.news.jiangshanrb.net.data;

import com.raltetix.news.jiangshanrb.data.DataColumn;
import com.raltetix.news.jiangshanrb.data.SquareShop;

/** A shop's page: the shop, its latest comment, its sale and whether the user collected it. */
public class ShopDetailResult {
	/**
	 * The field shares its name with the nested type; Java keeps field and type names apart, so
	 * Merchants still resolves as the type in declarations.
	 */
	private Merchants Merchants;
	private DataColumn Comment;
	/**
	 * Comment holds one DataColumn, so this count can be larger than the single comment carried
	 * with it.
	 */
	private int CommentsCount;
	private String Sales_Title;
	/**
	 * Sale prices are kept as strings, so any arithmetic on them needs parsing first.
	 */
	private String Sales_Now;
	private String Sales_Old;
	private boolean IsExsits;
	/**
	 * Starts as an empty string rather than null, so the getter returns a string even when nothing
	 * sets it.
	 */
	private String MerchantsImage = "";

	public Merchants getMerchants() {
		return Merchants;
	}
	public DataColumn getComment() {
		return Comment;
	}
	public int getCommentsCount() {
		return CommentsCount;
	}
	public String getSales_Title() {
		return Sales_Title;
	}
	public String getSales_Now() {
		return Sales_Now;
	}
	public String getSales_Old() {
		return Sales_Old;
	}
	public boolean isIsExsits() {
		return IsExsits;
	}
	public String getMerchantsImage() {
		return MerchantsImage;
	}

	/** The shop with what only its page shows. Tel holds the numbers with "," between them. */
	public static class Merchants extends SquareShop {
		private String Tel;
		private String Detail;
		private String TrafficInformation;
		private String BusinessHours;

		public String getTel() {
			return Tel;
		}
		public String getDetail() {
			return Detail;
		}
		public String getTrafficInformation() {
			return TrafficInformation;
		}
		public String getBusinessHours() {
			return BusinessHours;
		}
	}
}
