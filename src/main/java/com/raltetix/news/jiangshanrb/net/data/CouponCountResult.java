/*
 * Holds a list of DateColumn rows, read back through its one getter.
 */
package com.raltetix.news.jiangshanrb.net.data;

import com.raltetix.news.jiangshanrb.data.DateColumn;

import java.util.List;

public class CouponCountResult {
	private List<DateColumn> Data;

	public List<DateColumn> getData() {
		return Data;
	}
}
