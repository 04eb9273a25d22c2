/*
 * Names one shop by Id together with the user's Uid and Token, set one by one and handed on whole.
 */
package com.raltetix.news.jiangshanrb.net.data;

public class ShopDetailParam {
	private String Id;
	private String Uid;
	private String Token;

	public void setId(String id) {
		Id = id;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public void setToken(String token) {
		Token = token;
	}
}
