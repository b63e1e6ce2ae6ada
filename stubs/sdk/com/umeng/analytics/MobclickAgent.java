// Stand-in for the Umeng analytics SDK (not served): a screen reports its resume and pause. No
// analytics are sent from here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
