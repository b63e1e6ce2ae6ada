/*
 * Last step of login: fetches the signed-in user's profile, stores it through ApiClient and
 * ServiceHolder, and closes LoginActivity with RESULT_OK and the intent it was started with.
 * LoginTask and LoginSubmitTask start it after a successful login.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UserInfoParser;

class LoginUserInfoTask extends AsyncTask {
	private UserInfoParser response;
	final LoginActivity activity;

	LoginUserInfoTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	protected String fetchLoginUserInfo(Void[] params) {
		response = ApiClient.getInstance(activity).fetchUserInfo();
		return response.status;
	}

	protected void handleLoginUserInfoResult(String result) {
		// Needs both the ok status and a user object. The progress dialog is cancelled on both
		// branches; on failure the activity stays open and shows the message for the error code.
		if (result.equals("ok") && response.user != null) {
			ApiClient.getInstance(activity).saveUser(response.user);
			ServiceHolder.setService(response.user);
			activity.progressDialog.cancel();
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		} else {
			activity.progressDialog.cancel();
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchLoginUserInfo(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoginUserInfoResult((String) result);
	}
}
