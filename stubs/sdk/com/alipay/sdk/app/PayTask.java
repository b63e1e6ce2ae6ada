// Stand-in for the Alipay SDK's payment call, a billing service that is not here: every payment
// answers "cancelled by the user" (resultStatus 6001), so no order is ever paid through it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
