/*
 * Asks the server to send a registration verification code for RegisterActivity. A progress dialog
 * is shown before the request and dismissed on completion or cancel. On success it marks the code
 * as sent, blocks resending, shows a long toast and posts message 0 to the activity's handler. On
 * failure it shows a toast for the network-over status, or otherwise the activity's error dialog
 * with the message for the server's error code.
 */
package net.teldemex.tg;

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

class PhoneVerifyTask extends AsyncTask {
	private ResultResponse2 response;
	final RegisterActivity activity;
	private Context context;

	public PhoneVerifyTask(RegisterActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	protected String requestVerifyCode(List<NameValuePair>... params) {
		List<NameValuePair> paramList = null;
		// The first list is used; a null array passes null on to the request.
		if (params != null)
			paramList = params[0];
		this.response = ApiClient.getInstance(this.context).sendRegisterCode(
				paramList);
		return this.response.status;
	}

	protected void handleVerifyResult(String result) {
		activity.dismissProgress();
		if (result.equals("ok")) {
			this.activity.codeSent = true;
			this.activity.canResend = false;
			ToastUtil.showResource(this.context, R.string.pay_check_msg, Toast.LENGTH_LONG);
			this.activity.handler.sendEmptyMessage(0);
		} else if (result.equals("server.netover")) {
			ToastUtil.showResource(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages errorMessages = new ErrorMessages();
			// The activity's one error dialog is reused, its title and message replaced on each
			// failure.
			this.activity.errorDialog.setTitle("获取验证码失败");
			this.activity.errorDialog.setMessage(errorMessages
					.getMessage(this.response.errorCode));
			this.activity.errorDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestVerifyCode((List[]) params);
	}

	@Override
	protected void onCancelled() {
		activity.dismissProgress();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleVerifyResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress(this.activity.getString(R.string.phonebinder_verify));
		super.onPreExecute();
	}
}
