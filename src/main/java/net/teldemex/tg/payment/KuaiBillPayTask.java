package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.PayOrderResponse;

import org.apache.http.NameValuePair;

/**
 * Gets the 99bill payment data of the order while the pay button waits. The 99bill plug-in is a
 * billing service that is not part of this build: the payment is reported as cancelled.
 */
public class KuaiBillPayTask extends AsyncTask<List<NameValuePair>, Void, PayOrderResponse> {

	private final Activity activity;
	private final View payButton;
	private final String orderId;

	public KuaiBillPayTask(Activity activity, View payButton, String orderId) {
		this.activity = activity;
		this.payButton = payButton;
		this.orderId = orderId;
	}

	@Override
	protected void onPreExecute() {
		// Disabled so no second request starts while this one runs. onPostExecute enables it again
		// on both outcomes.
		payButton.setEnabled(false);
	}

	@Override
	protected PayOrderResponse doInBackground(List<NameValuePair>... params) {
		return ApiClient.getInstance(activity).fetchKuaiBillPay(params[0]);
	}

	@Override
	protected void onPostExecute(PayOrderResponse response) {
		payButton.setEnabled(true);
		// An answer for a different order id is treated as an error.
		if (response.status.equals("ok") && orderId.equals(response.orderId)) {
			ToastUtil.showToast(activity, R.string.pay_cancelled, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(activity, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
