/*
 * Submits the registration form in the background. When the server returns ok with a uid, it shows
 * a success toast and starts RegisterTask with the email and password from the form to sign the
 * new account in. Otherwise it hides the progress bar, re-enables the register button and shows
 * the message for the error code, so the form can be sent again.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UidParser;

import org.apache.http.NameValuePair;

class RegisterSubmitTask extends AsyncTask {
	private UidParser response;
	final RegisterActivity activity;

	RegisterSubmitTask(RegisterActivity activity) {
		this.activity = activity;
	}

	protected String submitRegister(List<NameValuePair>[] params) {
		List<NameValuePair> paramList = null;
		if (params != null){
			paramList = params[0];
		}
		response = ApiClient.getInstance(activity).registerAccount(paramList);
		return response.status;
	}

	protected void handleSubmitResult(String result) {
		// An ok status without a uid counts as a failure.
		if (result.equals("ok") && response.uid != null) {
			ToastUtil.showWithDuration(activity, "注册成功", Toast.LENGTH_SHORT);
			// log in right away with the entered credentials
			String userEmail = activity.emailEdit.getText().toString();
			String passwd = activity.passwordEdit.getText().toString();
			// RegisterTask reads the email as the first string and the password as the second.
			String[] strs = new String[] {userEmail,passwd};
			new RegisterTask(activity).execute(strs);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.registerButton.setEnabled(true);
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitRegister((List[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSubmitResult((String) result);
	}
}
