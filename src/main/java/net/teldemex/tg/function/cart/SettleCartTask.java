/*
 * Submits the cart as an order off the main thread and, when the server answers "ok" with an order
 * detail, opens CartConfirmActivity carrying that detail together with the settle activity's cart
 * data and item attributes. Otherwise it shows a network message or the message for the error
 * code. hideLoading runs last, after the confirm screen has started or the message has been shown.
 */
package net.teldemex.tg.function.cart;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.OrderDetailResponse;

import org.apache.http.NameValuePair;

class SettleCartTask extends AsyncTask<List<NameValuePair>, Integer, String> {
    final CartSettleActivity activity;
    
    private OrderDetailResponse response;
    
    SettleCartTask(CartSettleActivity cartsettleactivity) {
        super();
        this.activity = cartsettleactivity;
    }
    protected String doInBackground(List<NameValuePair>... arrays) {
        List<NameValuePair> params = null;
        if (arrays.length > 0) {
            params = arrays[0];
        }
        
        response = ApiClient.getInstance(activity).putCartOrder(params);
        return response.status;
    }
    protected void onPostExecute(String result) {
        // An "ok" status without an orderDetail falls through to the else branch and shows the
        // message for the response's error code.
        if (result.equals("ok") && response.orderDetail != null) {
            
            Intent intent = new Intent(activity, CartConfirmActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.ORDER", response.orderDetail);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", activity.cartData);
            intent.putExtra("net.teldemex.tg.intent.extra.TYPE", activity.itemAttrs);     
            activity.startActivity(intent);
            
        } else if (result.equals("server.netover")) {
            ToastUtil.show(activity, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            ToastUtil.show(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
        activity.hideLoading();
    }
}
