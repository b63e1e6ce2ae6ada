// Stand-in for the JPush push service, which is not here: it starts nothing and confirms an alias at once.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** The broadcast a delivered custom message arrives as. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// Calls back at once with code 0, unlike JPush, which answers later.
		callback.gotResult(0, alias, null);
	}
}
