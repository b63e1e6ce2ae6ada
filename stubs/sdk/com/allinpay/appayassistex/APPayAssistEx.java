// Stand-in for the Allinpay plug-in, a billing service that is not here: the payment never starts,
// so no order is paid through it.
package com.allinpay.appayassistex;

import android.app.Activity;

public class APPayAssistEx {

	public static void startPay(Activity activity, String payData, String mode) {
	}
}
