/*
 * Calls PayTask.pay on this worker thread with the link text PayInfoTask fetched, then hands the
 * result string to the activity's handler as a message whose what is 0.
 */
package net.teldemex.tg.function.order;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayThread extends Thread {
	final PayInfoTask task;

	AlipayPayThread(PayInfoTask task) {
		this.task = task;
	}

	public void run() {
		String result = new PayTask(task.activity)
				.pay(task.response.linkerText);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		task.activity.handler.sendMessage(msg);
	}
}
