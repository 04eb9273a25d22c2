/*
 * Plain carrier for one shop coupon. Fields are only stored and returned, with no parsing, no
 * range checks and no link between them.
 */
package com.raltetix.news.jiangshanrb.data;

public class ShopCouponResult {
	/**
	 * Idx and Merchants_Idx are int ids, while SquareColumn keeps its Idx as a long.
	 */
	private int Idx;
	private int Merchants_Idx;
	/**
	 * The getter is isIsExists, so bean tools that derive property names from accessors see this
	 * property as isExists.
	 */
	private boolean IsExists;
	private int GetCount;
	private String Title;
	private String Image;
	private String Detail;
	/**
	 * Both prices are float, so an amount such as 9.9 is held as the nearest binary value.
	 * Discount is a separate int and is not computed from the two prices.
	 */
	private float OriginalPrice;
	private float PresentPrice;
	private int Discount;
	/**
	 * PostDate, EndDate and ValidityDate stay raw strings, so any date comparison has to parse
	 * them first.
	 */
	private String PostDate;
	private String EndDate;
	private String ValidityDate;
	/**
	 * State is a bare int whose values are not defined in this class.
	 */
	private int State;
	private String PostKeyString;
	public int getIdx() {
		return Idx;
	}
	public void setIdx(int idx) {
		Idx = idx;
	}
	public int getMerchants_Idx() {
		return Merchants_Idx;
	}
	public void setMerchants_Idx(int merchants_Idx) {
		Merchants_Idx = merchants_Idx;
	}
	public boolean isIsExists() {
		return IsExists;
	}
	public void setIsExists(boolean isExists) {
		IsExists = isExists;
	}
	public int getGetCount() {
		return GetCount;
	}
	public void setGetCount(int getCount) {
		GetCount = getCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public float getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(float originalPrice) {
		OriginalPrice = originalPrice;
	}
	public float getPresentPrice() {
		return PresentPrice;
	}
	public void setPresentPrice(float presentPrice) {
		PresentPrice = presentPrice;
	}
	public int getDiscount() {
		return Discount;
	}
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public String getPostDate() {
		return PostDate;
	}
	public void setPostDate(String postDate) {
		PostDate = postDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getValidityDate() {
		return ValidityDate;
	}
	public void setValidityDate(String validityDate) {
		ValidityDate = validityDate;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getPostKeyString() {
		return PostKeyString;
	}
	public void setPostKeyString(String postKeyString) {
		PostKeyString = postKeyString;
	}
	
}
