/*
 * List type of photos with a fixed serial version.
 */
package com.raltetix.news.jiangshanrb.data;

import java.util.ArrayList;

public class NewsPhotoList extends ArrayList<NewsPhoto> {
	private static final long serialVersionUID = 1L;
}
