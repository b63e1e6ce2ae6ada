/*
 * Fetches a page of cart goods off the main thread and merges it into the activity's cart data,
 * then enables the submit button only when totalCount is positive and redraws the list.
 * finishLoading runs at the end of onPostExecute and in onCancelled, so the activity's loading
 * state is cleared after success, failure or cancellation. The failure branches leave cartData and
 * the button as they were and only show a message.
 */
package net.teldemex.tg.function.cart;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.parser.GoodsListResponse;

import org.apache.http.NameValuePair;

class LoadCartTask extends AsyncTask<List<NameValuePair>, Integer, String> {
    final CartListActivity activity;
    
    private GoodsListResponse response;
    
    LoadCartTask(CartListActivity cartlistactivity) {
        super();
        this.activity = cartlistactivity;
    }
    protected String doInBackground(List<NameValuePair>... arrays) {
        List<NameValuePair> params = null;
        if (arrays.length > 0) {
            params = arrays[0];
        }
        
        response = ApiClient.getInstance(activity.context).fetchCart(params);
        return response.status;
    }
    
    protected void onPostExecute(String result) {
        
        if (result.equals("ok")) {
            
            // Replace the list when refreshing or empty, otherwise prepend the already loaded items
            if (activity.cartData == null || activity.cartData.items.size() < 1 || activity.refreshing) {
                activity.cartData = response.goodsPage;
            } else {
                // On a later page the new page object becomes cartData with the earlier items put
                // in front: with 10 loaded and 10 fetched, the list holds 20 in order, while the
                // paging fields come from the newest page.
                Cart temp = response.goodsPage;
                temp.items.addAll(0, activity.cartData.items);
                activity.cartData = temp;
            }
            
            if (activity.cartData.totalCount > 0) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
            
            activity.cartAdapter.setCart(activity.cartData);
            activity.cartAdapter.notifyDataSetChanged();
        } else if (result.equals("server.netover")) {
            ToastUtil.show(activity.context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages errorMessages = new ErrorMessages();
            ToastUtil.show(activity.context, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
        
        activity.finishLoading();
    }
    protected void onCancelled() {
        activity.finishLoading();
    }
}
