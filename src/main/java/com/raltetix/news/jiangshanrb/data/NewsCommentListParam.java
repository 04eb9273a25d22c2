/*
 * Request holding a single type value, given as a string.
 */
package com.raltetix.news.jiangshanrb.data;

public class NewsCommentListParam {
	private String TypeValue;

	public void setTypeValue(String typeValue) {
		TypeValue = typeValue;
	}
}
