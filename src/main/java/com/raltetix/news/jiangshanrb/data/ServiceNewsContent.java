/*
 * Service content that XStream maps from a MobileServiceContentDto element, adding a photo list to
 * what BaseNewsContent holds.
 */
package com.raltetix.news.jiangshanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("MobileServiceContentDto")
public class ServiceNewsContent extends BaseNewsContent {
	private static final long serialVersionUID = 1922853532429924280L;
	/**
	 * Null until it is set, and not checked here.
	 */
	private List<NewsPhoto> ListMobilePhoto;
	
	public List<NewsPhoto> getListMobilePhoto() {
		return ListMobilePhoto;
	}
	public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
		ListMobilePhoto = listMobilePhoto;
	}

}
