/*
 * Loads the payment methods for the confirm-order screen's product and order, then fills that
 * screen with them. onPreExecute shows the progress dialog with a loading message. doInBackground
 * asks ApiClient for the methods and returns the response status. onPostExecute then either stores
 * the page, pulls out the "self" entry and refreshes the views, or shows a toast for the error
 * code. The parsed response is kept in a field so the main-thread step can read what the
 * background step fetched.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.Category;
import net.teldemex.tg.service.parser.CategoryListParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoadOrderTask extends AsyncTask<Void, Void, String> {
	private CategoryListParser response;
	final ConfirmOrderActivity activity;

	LoadOrderTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	protected String fetchOrder(Void... unused) {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("listall", "7"));
		pairs.add(new BasicNameValuePair("product_id",
				activity.product.id));
		pairs.add(new BasicNameValuePair("order", activity.order.orderId));
		response = ApiClient.getInstance(activity.context).fetchPaymentMethods(pairs);
		// An empty status is taken as success by handleOrder, and any other value as an error.
		return response.status;
	}

	protected void handleOrder(String error) {
		if (error.equals("") && response.categoryPage != null) {
			activity.categoryPage = response.categoryPage;
			// indexOf and remove find the entry through Category equality with one built from
			// "self", so its tips go to selfItem and it never appears as a choice; when it is
			// absent, selfItem keeps whatever value it held before.
			int index = activity.categoryPage.items.indexOf(new Category(
					"self"));
			if (index != -1) {
				activity.selfItem = activity.categoryPage.items.get(index).tips;
			}
			activity.categoryPage.items.remove(new Category("self"));
			activity.bindOrder();
			if (activity.categoryPage.items.size() > 0) {
				activity.showItems();
			} else {
				activity.submitButton.setEnabled(false);
			}
			activity.refreshSummary();
		} else {
			ErrorMessages messages = new ErrorMessages();
			ToastUtil.show(activity, messages.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
		}
		activity.progressDialog.cancel();
	}

	@Override
	protected String doInBackground(Void... unused) {
		return fetchOrder(unused);
	}

	@Override
	protected void onPostExecute(String error) {
		handleOrder(error);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog.setMessage("正在获取订单信息,请稍后...");
		activity.progressDialog.show();
	}
}
