package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.Handler;

/**
 * The LianLian secure payment, a billing service that is not part of this build: every payment is
 * answered to the handler as cancelled by the user (ret_code 1006), so no order is paid through it.
 */
public class MobileSecurePayer {

	/**
	 * payInfo, activity and isTest are not used. The answer is posted to the callback's handler at
	 * once, and the method always returns true.
	 */
	public boolean pay(String payInfo, Handler callback, int what, Activity activity, boolean isTest) {
		callback.obtainMessage(what, "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}").sendToTarget();
		return true;
	}
}
