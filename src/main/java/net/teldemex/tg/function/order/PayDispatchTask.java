/*
 * Saves the chosen payment settings on the order, then starts the next step for the selected
 * payType. The background step sends the given pairs to updateOrder. On an empty status the
 * main-thread step routes by payType: PaymentTask for the external payers, OrderStatusTask for
 * "self" or an empty type, or KuaiBillPayTask or YeePayTask for their own types. A failed update
 * toasts the mapped error code and cancels the progress dialog, while on success the dialog is
 * left up for the task that follows.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.payment.KuaiBillPayTask;
import net.teldemex.tg.payment.YeePayTask;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PayDispatchTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private EmptyParser response;
	final ConfirmOrderActivity activity;

	PayDispatchTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	protected String fetchPayData(List<NameValuePair>... pairs) {
		// Only the first list passed to execute is used; when execute gets none, updateOrder
		// receives null.
		List<NameValuePair> list = pairs.length > 0 ? pairs[0] : null;
		response = ApiClient.getInstance(activity).updateOrder(list);
		return response.status;
	}

	protected void handlePayData(String error) {
		if (error.equals("")) {
			// Because equals returns false for a null argument, this holds exactly when payType
			// equals one of the seven listed values.
			if (activity.payType != null
					&& "alipaymobile".equals(activity.payType)
					|| "unionpaymobile".equals(activity.payType)
					|| "lianlianpay".equals(activity.payType)
					|| "allinpay".equals(activity.payType)
					|| "alipaymobile2".equals(activity.payType)
					|| "tenpaywap".equals(activity.payType)
					|| "wxapppay".equals(activity.payType)) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",
						activity.order.orderId));
				pairs.add(new BasicNameValuePair("linker", "raw"));
				new PaymentTask(activity).execute(pairs);
			} else if (activity.payType != null
					&& "self".equals(activity.payType)
					|| "".equals(activity.payType)) {
				// OrderStatusTask then chooses payOnDelivery or payFromBalance from this same
				// payType and cancels the progress dialog when it finishes.
				new OrderStatusTask(activity).execute();
			} else if ("kuaibillmobile".equals(activity.payType)) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",
						activity.order.orderId));
				new KuaiBillPayTask(activity, activity.submitButton,
						activity.order.orderId).execute(pairs);
			} else if ("yeepay".equals(activity.payType)) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",
						activity.order.orderId));
				// The site value also picks the order name: "mobile_debit" sends an empty name,
				// and any other site sends the credit-card label.
				pairs.add(new BasicNameValuePair("site", activity.site));
				String orderName;
				if (activity.site.equals("mobile_debit")) {
					orderName = "";
				} else {
					orderName = "易宝信用卡支付";
				}
				new YeePayTask(activity, orderName)
						.execute(pairs);
			} else if ("".equals(activity.payType)) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("order",
						activity.order.orderId));
				new PaymentTask(activity).execute(pairs);
			}
		} else {
			ErrorMessages messages = new ErrorMessages();
			ToastUtil.show(activity, messages.getMessage(response.errorCode),
					Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... pairs) {
		return fetchPayData(pairs);
	}

	@Override
	protected void onPostExecute(String error) {
		handlePayData(error);
	}
}
