package net.teldemex.tg.function.order;

import android.app.Activity;

/**
 * The Alipay payment call of the order screens.
 */
public class PayTask extends com.alipay.sdk.app.PayTask {

	public PayTask(Activity activity) {
		super(activity);
	}
}
