/*
 * Sends an add-to-cart request off the main thread and, on an "ok" status, updates one item's
 * quantity in the activity's loaded cart and redraws the list. doInBackground keeps the parsed
 * response in a field so that onPostExecute, which runs afterwards on the UI thread, can read its
 * error code. The position given to the constructor must still index the same item of
 * activity.cartData when the reply arrives, because the cart is edited in place.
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

class AddCartTask extends AsyncTask<List<NameValuePair>, Integer, String> {
    final CartListActivity activity;
    
    private Context context;
    private int position;
    private int quantity;
    private ResultResponse2 response;
    
    public AddCartTask(CartListActivity cartlistactivity, Context context, int position, int quantity) {
        super();
        this.activity = cartlistactivity;
        this.context = context;
        this.position = position;
        this.quantity = quantity;
    }
    protected String doInBackground(List<NameValuePair>... arrays) {
        List<NameValuePair> params = null;
        // Only the first list passed to execute is used; any extra lists are ignored, and with
        // none passed params stays null.
        if (arrays.length > 0) {
            params = arrays[0];
        }
        response = ApiClient.getInstance(context).addToCart(params);
        return response.status;
    }
    
    protected void onPostExecute(String result) {
        // The loading indicator is hidden before any branch runs, so it clears on success and on
        // every error.
        activity.hideLoading();
        if (result.equals("ok")) {
            
            // A quantity of 0 means "add one"; otherwise it is the new absolute quantity
            if (quantity == 0) {         
                activity.cartData.items.get(position).quantity++;            
                
            } else {
                activity.cartData.items.get(position).quantity = quantity;  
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
