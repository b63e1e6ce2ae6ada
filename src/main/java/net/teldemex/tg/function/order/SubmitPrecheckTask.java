/*
 * Sends a quick sign-in request in the background. When the response carries a login flag, it
 * chains a LoginTask, which completes the submit flow. Otherwise progress is hidden here and the
 * error-code message is shown.
 */
package net.teldemex.tg.function.order;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LoginResponse;

import org.apache.http.NameValuePair;

class SubmitPrecheckTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private LoginResponse result;
    final SubmitOrderActivity activity;

    SubmitPrecheckTask(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> info = null;
        if (params != null) {
            info = params[0];
        }
        result = ApiClient.getInstance(activity).quickSignIn(info);
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        // Progress stays visible on this path because LoginTask hides it when it finishes.
        if (taskResult.equals("") && result.loginFlag != null) {
            new LoginTask(activity).execute();
        } else {
            activity.hideProgress();
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(activity, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }

    }
}
