/*
 * Sends a remove-from-cart request off the main thread and, on an "ok" status, either lowers one
 * item's quantity or drops that item from the activity's cart, then redraws the list. The response
 * is kept in a field so that onPostExecute on the UI thread can read its error code on failure.
 * The position must still point at the same item of cartData when the reply arrives.
 */
package net.teldemex.tg.function.cart;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class RemoveCartTask extends AsyncTask<List<NameValuePair>, Integer, String> {
    final CartListActivity activity;
    
    private Context context;
    private int position;
    private String action;
    
    private ResultResponse2 response;
    
    public RemoveCartTask(CartListActivity cartlistactivity, Context context, int position, String action) {
        super();
        this.activity = cartlistactivity;
        this.context = context;
        this.position = position;
        this.action = action;
    }
    protected String doInBackground(List<NameValuePair>... arrays) {
        List<NameValuePair> params = null;
        if (arrays.length > 0) {
            params = arrays[0];
        }
        
        response = ApiClient.getInstance(context).removeFromCart(params);
        return response.status;
    }
    
    protected void onPostExecute(String result) {
        activity.hideLoading();
        if (result.equals("ok")) {
            
            // Action "1" decrements the quantity, anything else removes the item
            if (action.equals("1")) {
                activity.cartData.items.get(position).quantity--;
            } else {
                // Removing shifts every later item down by one, so the rows' position tags are
                // right again only after notifyDataSetChanged rebinds them.
                activity.cartData.items.remove(position);
            }
            
            activity.cartAdapter.setCart(activity.cartData);
            activity.cartAdapter.notifyDataSetChanged();
        } else if (result.equals("server.netover")) {
            ToastUtil.show(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            ToastUtil.show(context, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
    }
}
