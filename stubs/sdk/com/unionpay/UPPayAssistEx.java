// Stand-in for the UnionPay plug-in, a billing service that is not here: it starts its payment
// screen, which answers "cancel" at once, so no order is paid through it.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/**
	 * Ignores mode and spId; only tn goes on.
	 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn), 10);
		return 0;
	}
}
