/*
 * Calls PayTask.pay on this worker thread with the link text RechargePayTask fetched, then hands
 * the result string to the recharge activity's handler as a message whose what is 0.
 */
package net.teldemex.tg.function.order;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRechargeThread extends Thread {
	final RechargePayTask task;

	AlipayRechargeThread(RechargePayTask task) {
		this.task = task;
	}

	public void run() {
		String result = new PayTask(
				task.activity).pay(task.response.linkerText);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		task.activity.handler.sendMessage(msg);
	}
}
