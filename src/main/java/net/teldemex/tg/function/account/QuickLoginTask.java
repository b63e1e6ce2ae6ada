/*
 * Runs with no parameters after PhoneLoginTask reports a successful sign-in. fetchUserInfo is
 * called on the background thread, and its UserInfoParser is kept in a field for handleResult on
 * the UI thread. Success needs both an ok status and a non-null user.
 */
package net.teldemex.tg.function.account;

import android.app.Activity;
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
 * Fetches the user profile after a phone login, stores it and broadcasts the login-ok action
 * before closing the screen with RESULT_OK.
 */
class QuickLoginTask extends AsyncTask<Void,Void,String>
{
    final QuickPhoneLoginActivity activity;
    
    private UserInfoParser result;

    QuickLoginTask(QuickPhoneLoginActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    protected String doQuickLogin(Void... parameters) {
        this.result = ApiClient.getInstance(activity).fetchUserInfo();
        return result.status;
    }

    protected void handleResult(String result) {
        if(result.equals("ok")&&(this.result.user!=null))
        {
            // The user is saved through ApiClient and set on ServiceHolder before the login-ok
            // broadcast is sent. setResult comes before finish so RESULT_OK is delivered when the
            // screen closes.
            ApiClient.getInstance(activity).saveUser(this.result.user);
            ServiceHolder.setService(this.result.user);
            Intent intent_login=new Intent("net.teldemex.tg.action.ACTION_LOGIN_OK");
            activity.sendBroadcast(intent_login);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else
        {
            // On failure the screen stays open, with the spinner hidden and the login button
            // enabled again for another attempt.
            activity.loadingView.setVisibility(View.GONE);
            activity.loginButton.setEnabled(true);
            ErrorMessages em=new ErrorMessages();
            ToastUtil.showToast(activity, em.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(Void... params)
    {
        return doQuickLogin(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
}
