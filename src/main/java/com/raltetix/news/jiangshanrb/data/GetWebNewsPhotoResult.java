/*
 * One image's address and its alt or title text, with getters only.
 */
package com.raltetix.news.jiangshanrb.data;

public class GetWebNewsPhotoResult {
	private String ImageSrc;
	private String ImageAltOrTitle;

	public String getImageSrc() {
		return ImageSrc;
	}
	public String getImageAltOrTitle() {
		return ImageAltOrTitle;
	}
}
