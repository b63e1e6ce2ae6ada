/*
 * Removes the current deal from the user's collection on a background thread and applies the
 * server's answer on the UI thread. doInBackground calls the API with the first parameter list, or
 * null when none is passed, and keeps the parsed response in a field. onPostExecute then branches
 * on its status string, reading that field again for the error code.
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

class CancelCollectTask extends AsyncTask<List<NameValuePair>, Integer, String> {

	final DealDetailActivity activity;

	CancelCollectTask(DealDetailActivity activity) {
		this.activity = activity;
	}

	private ResultResponse2 result;

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		return cancelCollectInBackground(params.length > 0 ? params[0] : null);
	}

	@Override
	protected void onPostExecute(String result) {
		onCancelCollectResult(result);
	}

	protected String cancelCollectInBackground(List<NameValuePair> params) {
		result = ApiClient.getInstance(activity).removeCollection(params);
		return result.status;
	}

	protected void onCancelCollectResult(String resultStatus) {
		if (resultStatus.equals("ok")) {
			ToastUtil.showToast(activity, activity.getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
			activity.removeFromCollection();
			// favorite is cleared before sendCollectionChanged, so that call receives the new
			// false value.
			activity.deal.favorite = false;
			activity.sendCollectionChanged(activity.deal.favorite);
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
		} else if (resultStatus.equals("server.netover")) {
			ToastUtil.showToast(activity, R.string.error_netover, Toast.LENGTH_SHORT);
		} else {
			ErrorMessages em = new ErrorMessages();
			ToastUtil.showToast(activity, em.getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}

}
