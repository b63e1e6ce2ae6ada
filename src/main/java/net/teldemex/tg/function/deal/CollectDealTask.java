/*
 * Adds the current deal to the user's collection. The API call runs in doInBackground with the
 * first parameter list, or null when none is passed. The stored response's status then drives the
 * UI-thread handling in onCollectResult.
 */
package net.teldemex.tg.function.deal;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class CollectDealTask extends AsyncTask<List<NameValuePair>, Integer, String> {

	final DealDetailActivity activity;

	CollectDealTask(DealDetailActivity activity) {
		this.activity = activity;
	}

	private ResultResponse2 result;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return collectInBackground(params.length > 0 ? params[0] : null);
	}

	@Override
	protected void onPostExecute(String result) {
		onCollectResult(result);
	}

	protected String collectInBackground(List<NameValuePair> params) {
		result = ApiClient.getInstance(activity).addCollection(params);
		return result.status;
	}

	protected void onCollectResult(String resultStatus) {
		if (resultStatus.equals("ok")) {
			ToastUtil.showToast(activity, activity.getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
			activity.addToCollection(true);
			// favorite is set to true before sendCollectionChanged, so the call carries the new
			// value.
			activity.deal.favorite = true;
			activity.sendCollectionChanged(activity.deal.favorite);
			// On success the result code is RESULT_CANCELED with the activity's intent, while the
			// cancel task sets RESULT_OK.
			activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
		} else if (resultStatus.equals("server.netover")) {
			ToastUtil.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			// Statuses other than ok and netover show the message ErrorMessages gives for the
			// response's errorCode.
			ErrorMessages em = new ErrorMessages();
			ToastUtil.showToast(activity, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}

}
