/*
 * Loads one order's detail in the background for PaySellerOrderInfo, stores it as the owner's
 * order and binds it to the views. The root layout is made visible only after that, so the screen
 * appears once the data is bound. Failures show the network toast or the error-code toast and
 * leave the layout as it was. Progress is hidden after every outcome.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.OrderDetailResponse;

import org.apache.http.NameValuePair;

class SellerOrderInfoTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private OrderDetailResponse result;
    final PaySellerOrderInfo owner;

    SellerOrderInfoTask(PaySellerOrderInfo owner) {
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
            // The order must be set before bindOrderData runs; PhoneDialListener also reads the
            // seller's phone numbers from it.
            owner.order = result.orderDetail;
            owner.bindOrderData();
            owner.findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
        } else if (taskResult.equals("server.netover")) {
            ToastUtil.show(owner.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(owner.context, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        owner.hideProgress();
    }
}
