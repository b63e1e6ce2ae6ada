/*
 * Final step of registration: fetches the new user's profile, saves it through ApiClient and
 * ServiceHolder, broadcasts the login-ok action and finishes RegisterActivity.
 */
package net.teldemex.tg;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UserInfoParser;

class RegisterUserInfoTask extends AsyncTask {
	private UserInfoParser response;
	final RegisterActivity activity;

	RegisterUserInfoTask(RegisterActivity activity) {
		this.activity = activity;
	}

	protected String fetchUserInfo(Void[] params) {
		response = ApiClient.getInstance(activity).fetchUserInfo();
		return response.status;
	}

	protected void handleUserInfoResult(String result) {
		// Needs both the ok status and a user object; otherwise the error-code message is shown
		// and the activity stays open.
		if (result.equals("ok") && response.user != null) {
			ApiClient.getInstance(activity).saveUser(response.user);
			ServiceHolder.setService(response.user);
            activity.sendBroadcast(new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK"));
            activity.finish();           
		}else {
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
        }
		// Runs on both branches, so the progress bar and register button are restored even after
		// finish has been called.
		activity.progressBar.setVisibility(View.GONE);
		activity.registerButton.setEnabled(true);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUserInfo(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleUserInfoResult((String) result);
	}
}
