/*
 * Subclassing ArrayList fixes the element type at runtime, where a parser can see it.
 */
package com.raltetix.news.jiangshanrb.data;

import java.util.ArrayList;

/** The page's image JSON: a list of its images. */
public class GetWebNewsPhotoListResult extends ArrayList<GetWebNewsPhotoResult> {
	private static final long serialVersionUID = 1L;
}
