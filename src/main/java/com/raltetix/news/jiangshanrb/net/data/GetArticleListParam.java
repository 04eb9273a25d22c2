/*
 * Gathers the classification and paging values of one article-list request through setters. There
 * are no getters, so the object is handed on whole rather than read field by field.
 */
package com.raltetix.news.jiangshanrb.net.data;

public class GetArticleListParam {
	private long ClassifyIdx;
	private int ClassifyType;
	private int Type;
	private int PageIndex;
	private int PageSize;

	public void setClassifyIdx(long classifyIdx) {
		ClassifyIdx = classifyIdx;
	}
	public void setClassifyType(int classifyType) {
		ClassifyType = classifyType;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
