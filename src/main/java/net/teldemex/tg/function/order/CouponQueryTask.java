/*
 * Looks up a coupon code on the server in the background and shows the returned prize's title,
 * message and button text through ToastUtil. Otherwise it shows the network toast or the
 * error-code toast. Loading is shown before the call, and progress is hidden after any result or a
 * cancel.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.PrizeResponse;

class CouponQueryTask extends AsyncTask<String, Void, String> {
    private PrizeResponse result;
    final SubmitOrderActivity activity;
    /**
     * The context is used for the API client and most toasts, while the error-code toast goes
     * through the activity.
     */
    private Context context;

    public CouponQueryTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String coupon = null;

        if (params.length > 0) {
            // Only the first argument is used as the coupon code; with none, null is sent.
            coupon = params[0];
        }
        result = ApiClient.getInstance(context).fetchCoupon(coupon);
        return result.status;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("")) {
            ToastUtil.show(context, result.prize.title, result.prize.message,
                    result.prize.buttonText, 2);
        } else if (taskResult.equals("server.netover")) {
            ToastUtil.show(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(activity, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.hideProgress();
    }

    @Override
    protected void onCancelled() {
        activity.hideProgress();
    }

}
