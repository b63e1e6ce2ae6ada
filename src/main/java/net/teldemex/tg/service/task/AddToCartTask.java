/*
 * Sends the add-to-cart request off the main thread and reports the result as a toast on the deal
 * screen.
 */
package net.teldemex.tg.service.task;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

/**
 * Puts one more of the deal (product_id) into the user's cart.
 */
public class AddToCartTask extends AsyncTask<List<NameValuePair>, Void, ResultResponse2> {

	private final DealDetailActivity activity;

	public AddToCartTask(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ResultResponse2 doInBackground(List<NameValuePair>... params) {
		// Only the first parameter list is sent; any extra lists given to execute are ignored.
		return ApiClient.getInstance(activity).addToCart(params[0]);
	}

	@Override
	protected void onPostExecute(ResultResponse2 response) {
		// The progress indicator is hidden first, whatever the outcome; onPostExecute runs on the
		// main thread, where the toast can be shown.
		activity.hideProgress();
		if (response.status.equals("ok")) {
			ToastUtil.showToast(activity, R.string.cart_added, Toast.LENGTH_SHORT);
		} else {
			// Any status other than "ok" is reported by turning errorCode into a message.
			ToastUtil.showToast(activity, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
