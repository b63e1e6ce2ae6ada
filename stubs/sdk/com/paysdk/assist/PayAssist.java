// Stand-in for a payment plug-in's starter, a billing service that is not here: the payment never
// starts, so no order is paid through it.
package com.paysdk.assist;

import android.app.Activity;

public class PayAssist {

	public static void startPay(Activity activity, String payData, String mode) {
	}
}
