/*
 * Empty serializable base with a fixed serial version and no fields.
 */
package com.raltetix.news.jiangshanrb.data;

import java.io.Serializable;

public class BaseNewsContent implements Serializable {
	private static final long serialVersionUID = 1L;
}
