/* Stand-in for the WeChat SDK's WXMediaMessage. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/**
	 * Final here and set only through the constructor, unlike the SDK, whose field can be assigned
	 * and which also has a no-argument constructor.
	 */
	public final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
