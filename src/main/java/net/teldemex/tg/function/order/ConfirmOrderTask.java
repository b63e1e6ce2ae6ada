/*
 * Creates an order on the server in the background from the given form parameters. When the call
 * returns an order detail, it turns the activity's chosen attribute options into priced order
 * lines and opens ConfirmOrderActivity with them. On "server.netover" it shows the error_netover
 * toast. Any other outcome shows the message mapped from the response's error code. The activity's
 * progress is hidden after every outcome.
 */
package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.CartItem;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.parser.OrderDetailResponse;

import org.apache.http.NameValuePair;

class ConfirmOrderTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private OrderDetailResponse result;
    final SubmitOrderActivity activity;

    ConfirmOrderTask(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        // With no argument, the API call receives a null parameter list.
        List<NameValuePair> info = null;
        if (params.length > 0) {
            info = params[0];
        }
        // The response is kept in a field so that onPostExecute, on the main thread, can read the
        // order detail and the error code.
        result = ApiClient.getInstance(activity).createOrder(info);
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("") && result.orderDetail != null) {
            // Collect the chosen options, skipping the "-1" placeholder
            ArrayList<CartOrderItem> orderTypes = new ArrayList<CartOrderItem>();
            for (CartItem category : activity.selectedAttrs.keySet()) {
                if (!activity.selectedAttrs.get(category).id.equals("-1")) {
                    CartOrderItem orderType = new CartOrderItem();
                    orderType.name = category.name + "/" + activity.selectedAttrs.get(category).name;
                    orderType.id = activity.selectedAttrs.get(category).id;
                    // Options priced per unit are multiplied by the current quantity; a price of
                    // 2.5 with 4 chosen gives 10.0.
                    if (activity.selectedAttrs.get(category).perNumber) {
                        orderType.price = activity.selectedAttrs.get(category).price * activity.numCountView.getNowNum();
                    } else {
                        orderType.price = activity.selectedAttrs.get(category).price;
                    }
                    orderTypes.add(orderType);
                }
            }
            // The order detail, deal, order lines and deal discount travel as intent extras under
            // these keys, and ConfirmOrderActivity has to read them under the same names.
            Intent intent = new Intent(activity, ConfirmOrderActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.ORDER", result.orderDetail);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", activity.deal);
            intent.putExtra("net.teldemex.tg.intent.extra.TYPE", orderTypes);
            intent.putExtra("net.teldemex.tg.intent.extra.ARG1", activity.dealDiscount);
            activity.startActivity(intent);
        } else if (taskResult.equals("server.netover")) {
            ToastUtil.show(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(activity, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.hideProgress();
    }
}
