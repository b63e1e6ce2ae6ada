/*
 * Submits a login form, passed as a parameter list, in the background and on success chains into
 * LoginUserInfoTask, which completes the sign-in. On a network-over status or any other failure it
 * shows a toast and cancels the activity's progress dialog.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LoginResponse;

import org.apache.http.NameValuePair;

class LoginSubmitTask extends AsyncTask {
	private LoginResponse response;
	final LoginActivity activity;

	LoginSubmitTask(LoginActivity activity) {
		this.activity = activity;
	}

	protected String submitLogin(List<NameValuePair>[] params) {
		List<NameValuePair> paramList = null;
		if (params.length > 0) {
			paramList = params[0];
		}
		response = ApiClient.getInstance(activity).loginWithParams(paramList);
		return response.status;
	}

	protected void handleSubmitLoginResult(String result) {
		// Success needs both the ok status and a login flag; an ok reply without the flag falls to
		// the error branch. The dialog is left open on success because the chained task cancels
		// it.
		if (result.equals("ok") && response.loginFlag != null) {
			new LoginUserInfoTask(activity).execute();
			return;
		} else if (result.equals("server.netover")) {
			ToastUtil.showResource(activity, R.string.error_netover, Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
		}else {
			ErrorMessages errorMessages = new ErrorMessages();
			ToastUtil.showWithDuration(activity, errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
			activity.progressDialog.cancel();
        }
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitLogin((List[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSubmitLoginResult((String) result);
	}
}
