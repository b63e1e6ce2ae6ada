/*
 * Completes a confirm-order payment that needs no external payer. An empty payType goes to
 * payOnDelivery and any other value to payFromBalance. On the main thread the order counts as paid
 * only for an empty status whose inner status is TRADE_FINISHED or WAIT_SELLER_SEND_GOODS. A
 * balance payment also lowers the cached service money and saves it before the result screen is
 * shown and the activity finishes.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.StatusResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class OrderStatusTask extends AsyncTask<Void, Void, String> {

	private StatusResponse response;
	final ConfirmOrderActivity activity;

	OrderStatusTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	protected String fetchStatus(Void... unused) {
		if ("".equals(activity.payType)) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("order", activity.order.orderId));
			response = ApiClient.getInstance(activity).payOnDelivery(pairs);
			return response.status;
		} else {
			response = ApiClient.getInstance(activity)
					.payFromBalance(activity.order.orderId);
			return response.status;
		}
	}

	protected void handleStatus(String error) {
		if (error.equals("")
				&& (response.status2.status.equals("TRADE_FINISHED") || response.status2.status
						.equals("WAIT_SELLER_SEND_GOODS"))) {
			if ("".equals(activity.payType)) {
				ToastUtil.showPayResult(activity,
						activity.order, activity.product, 8, null);
			} else {
				// The new balance subtracts the order total plus extraAmount using BigDecimal and
				// is stored back as a string; for example money "100.50", total "30" and extra
				// "5.25" give 100.50 − 35.25, stored as "65.25".
				ServiceHolder.getService(activity).money = new BigDecimal(
						ServiceHolder.getService(activity).money)
						.subtract(
								new BigDecimal(activity.order.totalPrice)
										.add(new BigDecimal(
												activity.extraAmount)))
						.doubleValue()
						+ "";
				// Saving the updated service keeps the stored balance in line with the cached one
				// before the result is shown.
				ApiClient.getInstance(activity).saveService(
						ServiceHolder.getService(activity));
				ToastUtil.showPayResult(activity,
						activity.order, activity.product,
						0, null);
			}
			activity.finish();

			activity.progressDialog.cancel();
		} else {
			ErrorMessages messages = new ErrorMessages();
			ToastUtil.show(activity,
					messages.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
		}
	}

	@Override
	protected String doInBackground(Void... unused) {
		return fetchStatus(unused);
	}

	@Override
	protected void onPostExecute(String error) {
		handleStatus(error);
	}
}
