/*
 * Fetches the user's info on a background thread. On status "ok" with a user, it saves the user,
 * passes the user to ServiceHolder, broadcasts ACTION_LOGIN_OK and finishes the register screen.
 * Otherwise it shows the error code's message.
 */
package net.teldemex.tg.function.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.UserInfoParser;

/**
 * After the login of a new email account: fetches and stores the user, broadcasts the login and
 * closes the screen.
 */
class PostLoginTask extends AsyncTask<Void, Void, String> {

	final EmailRegisterActivity activity;

	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
	 * the status and user are both present when read.
	 */
	private UserInfoParser result;

	PostLoginTask(EmailRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		result = ApiClient.getInstance(activity).fetchUserInfo();
		return result.status;
	}

	@Override
	protected void onPostExecute(String status) {
		// The spinner is hidden and the button re-enabled on both success and failure.
		activity.loadingView.setVisibility(View.GONE);
		activity.registerButton.setEnabled(true);
		if (status.equals("ok") && result.user != null) {
			ApiClient.getInstance(activity).saveUser(result.user);
			ServiceHolder.setService(result.user);
			activity.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK"));
			activity.finish();
		} else {
			ToastUtil.showToast(activity, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
		}
	}
}
