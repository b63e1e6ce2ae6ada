/*
 * Logs in with the account and password passed as the first two strings, then chains into
 * LoginUserInfoTask on success.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LoginResponse;

class LoginTask extends AsyncTask {
	private LoginResponse response;
	final LoginActivity activity;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected String login(String[] params) {
		response = ApiClient.getInstance(activity).login(params[0], params[1]);
		return response.status;
	}

	/**
	 * An ok status without a login flag counts as a failure. Every failure, network-over included,
	 * restores the progress bar and login button and shows the message for the response's error
	 * code.
	 */
	protected void handleLoginResult(String result) {
		if (result.equals("ok") && response.loginFlag != null) {
			new LoginUserInfoTask(activity).execute();
			return;
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.loginButton.setEnabled(true);
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return login((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String) result);
	}
}
