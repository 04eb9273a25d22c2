/*
 * Read-only record of a comment's author, time, text and numeric values. No setter exists, so its
 * values can only be assigned through reflection, such as a parser matching field names.
 */
package com.raltetix.news.jiangshanrb.data;

/** A comment, on news or on a shop. PostDate reads as "yyyy-MM-ddTHH:mm:ss". */
public class DataColumn {
	private String Uid;
	private String UserName;
	private String PostDate;
	private String Detail;
	/**
	 * Expense is the only fractional value here.
	 */
	private float Expense;
	private int Value;
	private int TypeValue;
	private int TableIndex;
	private int FlowIdx;

	public String getUid() {
		return Uid;
	}
	public String getUserName() {
		return UserName;
	}
	public String getPostDate() {
		return PostDate;
	}
	public String getDetail() {
		return Detail;
	}
	public float getExpense() {
		return Expense;
	}
	public int getValue() {
		return Value;
	}
	public int getTypeValue() {
		return TypeValue;
	}
	public int getTableIndex() {
		return TableIndex;
	}
	public int getFlowIdx() {
		return FlowIdx;
	}
}
