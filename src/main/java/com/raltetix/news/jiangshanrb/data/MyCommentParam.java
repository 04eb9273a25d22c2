/*
 * Request body for a paged listing of the user's comments: credentials, a type value, and the page
 * number and size, set through setters only.
 */
package com.raltetix.news.jiangshanrb.data;

public class MyCommentParam {
	private String Uid;
	private String Token;
	private long TypeValue;
	private int Page;
	private int PageSize;

	public void setUid(String uid) {
		Uid = uid;
	}
	public void setToken(String token) {
		Token = token;
	}
	public void setTypeValue(long typeValue) {
		TypeValue = typeValue;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
