/*
 * Wrapper that XStream maps from a TSTopServiceDraftPublishList element, holding a count, an
 * update time and the list of TopService items.
 */
package com.raltetix.news.jiangshanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("TSTopServiceDraftPublishList")
public class TopServiceList {
	/**
	 * TotalCount is set on its own and is not checked against the size of ListServiceDraft.
	 */
	private int TotalCount;
	private String LastUpdateTime;
	private List<TopService> ListServiceDraft;
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public List<TopService> getListServiceDraft() {
		return ListServiceDraft;
	}
	public void setListServiceDraft(List<TopService> listServiceDraft) {
		ListServiceDraft = listServiceDraft;
	}

	
}
