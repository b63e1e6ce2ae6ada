// Stand-in for the Umeng analytics SDK under the name the code uses: a(context) on a screen's
// pause, b(context) on its resume. No analytics are sent from here.
package com.umeng.a;

import android.content.Context;

public class a_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
