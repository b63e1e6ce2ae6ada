/*
 * Asks the server in the background for a payment page built from the given parameters. On "ok" it
 * opens YeePayWebDialog with the returned link as EXTRA_URL and the title given to the
 * constructor; otherwise it shows a toast with the error. The page is started for a result, so
 * closing it returns to the calling activity's onActivityResult with request code 0.
 */
package net.teldemex.tg.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.WechatPayResponse;

import org.apache.http.NameValuePair;

/**
 * Gets the Yeepay page of the order (order, site) and opens it in a YeePayWebDialog.
 */
public class YeePayTask extends AsyncTask<List<NameValuePair>, Void, WechatPayResponse> {

	private final Activity activity;
	private final String title;

	public YeePayTask(Activity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	protected WechatPayResponse doInBackground(List<NameValuePair>... params) {
		// Only the first parameter list is sent, so the task has to be executed with exactly one
		// list.
		return ApiClient.getInstance(activity).fetchYeepay(params[0]);
	}

	@Override
	protected void onPostExecute(WechatPayResponse response) {
		if (response.status.equals("ok")) {
			Intent intent = new Intent(activity, YeePayWebDialog.class);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", response.linkerText);
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", title);
			// ConfirmPayOrderAty's onActivityResult ignores the request code and decides from the
			// returned data alone.
			activity.startActivityForResult(intent, 0);
		} else {
			ToastUtil.showToast(activity, new ErrorMessages().getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
