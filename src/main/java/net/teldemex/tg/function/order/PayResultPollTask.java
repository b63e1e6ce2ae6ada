/*
 * Polls the order detail after a payment until a paid amount above 0 appears. While the owner's
 * count is below 10, it retries through PayResultRetryRunnable after 200 ms. Each retry is a new
 * task, because the runnable increments count and executes a fresh PayResultPollTask. On success
 * the result text is cleared, and after the tenth miss a fixed message is shown. Progress is
 * hidden on every path that stops polling.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.OrderDetailResponse;

import org.apache.http.NameValuePair;

class PayResultPollTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private OrderDetailResponse result;
    final PaySellerPayResult owner;

    PayResultPollTask(PaySellerPayResult owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> info = null;
        if (params.length > 0) {
            info = params[0];
        }
        result = ApiClient.getInstance(owner.context).fetchOrderDetail(info);
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("")) {
            // paidAmount arrives as a string, and Double.parseDouble throws NumberFormatException
            // on a non-numeric value.
            double paidAmount = Double.parseDouble(result.orderDetail.paidAmount);
            if (paidAmount > 0) {
                owner.resultView.setText("");
                owner.hideProgress();
            } else {
                // Poll again until the payment shows up, at most 10 times
                if (owner.count < 10) {
                    // count rises by one per retry, so polling ends once it reaches 10.
                    owner.handler.postDelayed(new PayResultRetryRunnable(this),200);
                } else {
                    owner.resultView.setText("\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u60a8\u7a0d\u540e\u67e5\u8be2\u8ba2\u5355");
                    owner.hideProgress();
                }
            }
        } else {
            if (taskResult.equals("server.netover")) {
                ToastUtil.show(owner.context, R.string.error_netover, Toast.LENGTH_SHORT);
            }
            owner.hideProgress();
        }
    }
}
