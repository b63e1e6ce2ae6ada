/*
 * Logs the just-registered account in with the email and password from RegisterSubmitTask, then
 * hands over to RegisterUserInfoTask.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LoginResponse;

class RegisterTask extends AsyncTask {
	private LoginResponse response;
	final RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	protected String registerUser(String[] params) {
		response = ApiClient.getInstance(activity).login(params[0], params[1]);
		return response.status;
	}

	protected void handleRegisterResult(String result) {
		// Needs an ok status and a login flag. On success the progress bar and button are left as
		// they are, because RegisterUserInfoTask restores them when it ends.
		if (result.equals("ok") && response.loginFlag != null) {
				new RegisterUserInfoTask(activity).execute();
				return;
		} 
		// Any failure shows the error-code message and restores the form controls.
		ErrorMessages errorMessages = new ErrorMessages();
		ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		activity.progressBar.setVisibility(View.GONE);
		activity.registerButton.setEnabled(true);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return registerUser((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleRegisterResult((String) result);
	}
}
