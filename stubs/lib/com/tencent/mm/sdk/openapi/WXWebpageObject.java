/* Stand-in for the WeChat SDK's WXWebpageObject. */
package com.tencent.mm.sdk.openapi;

/**
 * Unlike the WeChat SDK's class, this stub has no constructor that takes the URL.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
