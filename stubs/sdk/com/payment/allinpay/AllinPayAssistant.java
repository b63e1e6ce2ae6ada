// Stand-in for the Allinpay plug-in, a billing service that is not here: the payment never starts,
// so no order is paid through it.
package com.payment.allinpay;

import android.app.Activity;

public class AllinPayAssistant {

	public static void startPay(Activity activity, String payData, String mode) {
	}
}
