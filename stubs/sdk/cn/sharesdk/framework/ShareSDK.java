// Stand-in for the ShareSDK sharing and sign-in service, which is not here: there is nothing to set
// up, and its platforms sign in as the stand-in Platform says.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
