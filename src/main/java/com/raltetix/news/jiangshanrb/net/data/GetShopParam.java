/*
 * Carries a user's Uid and Token, set one by one and handed on whole.
 */
package com.raltetix.news.jiangshanrb.net.data;

public class GetShopParam {
	private String Uid;
	private String Token;

	public void setUid(String uid) {
		Uid = uid;
	}
	public void setToken(String token) {
		Token = token;
	}
}
