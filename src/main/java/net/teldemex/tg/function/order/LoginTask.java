/*
 * Fetches the quick-login user in the background. When a user comes back, it stores the user on
 * the API client and ServiceHolder, broadcasts the login-ok action, submits the order, hides the
 * quick-login view and reloads the deal. Otherwise it shows the message mapped from the error
 * code. Progress is hidden after either outcome.
 */
package net.teldemex.tg.function.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UserInfoParser;

class LoginTask extends AsyncTask<Void, Void, String> {
    private UserInfoParser result;
    final SubmitOrderActivity activity;

    LoginTask(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        result = ApiClient.getInstance(activity).fetchQuickLogin();
        return result.status;
    }

    @Override
    protected void onPostExecute(String taskResult) {
        if (taskResult.equals("") && result.user != null) {
            ApiClient.getInstance(activity).setUser(result.user);
            ServiceHolder.setService(result.user);
            Intent intent = new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK");
            activity.sendBroadcast(intent);
            activity.submit();
            activity.hideQuickLoginView();
            // A new DealInfoLoadTask is created because an AsyncTask instance can execute only
            // once; it is given the current deal's id.
            new DealInfoLoadTask(activity, activity).execute(activity.deal.id);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            ToastUtil.show(activity, msgs.getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
        activity.hideProgress();
    }

}
