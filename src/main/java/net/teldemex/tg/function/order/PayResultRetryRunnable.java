/*
 * Posted by PayResultPollTask for a delayed retry: it bumps the owner's retry count and starts a
 * new poll for the owner's order id.
 */
package net.teldemex.tg.function.order;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PayResultRetryRunnable implements Runnable {
    final PayResultPollTask task;

    PayResultRetryRunnable(PayResultPollTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Counting here, before the request, is what ends the polling once count reaches 10.
        task.owner.count ++;
        List<NameValuePair> info = new ArrayList<NameValuePair>();
        info.add(new BasicNameValuePair("order", task.owner.order.orderId));
        new PayResultPollTask(task.owner).execute(info);
    }
}
