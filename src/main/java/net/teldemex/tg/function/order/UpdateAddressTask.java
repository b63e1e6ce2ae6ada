/*
 * Sends the given pairs to updateOrder. If the server returns a non-empty status, the address
 * choice is undone locally: the address field is cleared, the label is reset to the not-chosen
 * string, and the mapped error is toasted. On success the current choice stands unchanged.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;

class UpdateAddressTask extends AsyncTask<List<NameValuePair>, Void, String> {
	private EmptyParser response;
	final ConfirmOrderActivity activity;

	UpdateAddressTask(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	protected String fetchAddress(List<NameValuePair>... pairs) {
		// Only the first pair list is used; with none, updateOrder receives null.
		List<NameValuePair> list = pairs.length > 0 ? pairs[0] : null;
		response = ApiClient.getInstance(activity).updateOrder(list);
		return response.status;
	}

	protected void handleAddress(String error) {
		if (!error.equals("")) {
			activity.address = null;
			activity.addressText.setText(activity
					.getString(R.string.buy_address_no_choose));
			ErrorMessages messages = new ErrorMessages();
			ToastUtil.show(activity,
					messages.getMessage(response.errorCode) + "",
					Toast.LENGTH_SHORT);
		}
		// The progress dialog is cancelled whatever the outcome.
		activity.progressDialog.cancel();
	}

	@Override
	protected String doInBackground(List<NameValuePair>... pairs) {
		return fetchAddress(pairs);
	}

	@Override
	protected void onPostExecute(String error) {
		handleAddress(error);
	}
}
