// Stand-in for the WeChat SDK's factory of its api.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * Ignores appId, which the SDK binds its api to.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI();
	}
}
