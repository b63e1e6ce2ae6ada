package net.teldemex.tg.common.convert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetUtils {

	/** True when the active connection is a mobile (not wifi) network. */
	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network (null) is not mobile, and neither is wifi or any other type.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
