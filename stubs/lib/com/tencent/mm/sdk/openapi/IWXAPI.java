/* Stand-in for the WeChat SDK's IWXAPI: WeChat is another program, this only hands it the message. */
package com.tencent.mm.sdk.openapi;

/**
 * The WeChat SDK's IWXAPI also declares methods such as handleIntent and openWXApp, which this
 * stub lacks.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
