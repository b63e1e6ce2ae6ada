/*
 * Calls the Alipay SDK's PayTask with the server's pay text on its own thread, then posts the
 * returned result string to the activity's payHandler as message 0.
 */
package net.teldemex.tg.function.order;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayThread extends Thread {
    final PaymentTask task;

    AlipayThread(PaymentTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        PayTask payTask = new PayTask(
               task.activity);
        String result = payTask.pay(task.result.linkerText);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        task.activity.payHandler.sendMessage(msg);
    }
}
