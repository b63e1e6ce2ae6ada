/*
 * Saves the chosen payment settings on a pay-order, then starts the next step for the selected
 * payType. The background step sends the given pairs to updateOrder. On an empty status the
 * main-thread step routes by payType: PayInfoTask for the external payers, PayOrderStatusTask for
 * "self" or an empty type, or KuaiBillPayTask or YeePayTask for their own types. A failed update
 * toasts the mapped error code and dismisses the progress. On success the progress stays up for
 * the follow-up task, which dismisses it when it ends.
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

class PayPageDispatchTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private EmptyParser response;
	final ConfirmPayOrderAty activity;

	PayPageDispatchTask(ConfirmPayOrderAty activity) {
		this.activity = activity;
	}

	protected String fetchPayData(List<NameValuePair>... pairs) {
		// Only the first list passed to execute is used; with none, updateOrder receives null.
		List<NameValuePair> list = pairs.length > 0 ? pairs[0] : null;
		response = ApiClient.getInstance(activity.context)
				.updateOrder(list);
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
				// The order id and the "linker" pair go to PayInfoTask, whose response.linkerText
				// is what the chosen payer is given.
				pairs.add(new BasicNameValuePair("linker", "raw"));
				new PayInfoTask(activity).execute(pairs);
			} else if (activity.payType != null
					&& "self".equals(activity.payType)
					|| "".equals(activity.payType)) {
				new PayOrderStatusTask(activity).execute();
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
				// cardType, set by PayTypeChoiceListener to "mobile_debit" or "mobile_credit", is
				// sent as the site; debit gets an empty order name and any other value gets the
				// credit-card label.
				pairs.add(new BasicNameValuePair("site", activity.cardType));
				String orderName;
				if (activity.cardType.equals("mobile_debit")) {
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
				new PayInfoTask(activity).execute(pairs);
			}
		} else {
			ErrorMessages messages = new ErrorMessages();
			ToastUtil.show(activity.context,
					messages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			activity.dismissProgress();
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
