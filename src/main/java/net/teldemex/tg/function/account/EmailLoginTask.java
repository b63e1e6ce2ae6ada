/*
 * Signs a user in with an email and password off the UI thread and, on success, hands off to
 * PostLoginTask. On failure it restores the registration screen. doInBackground keeps the parsed
 * LoginResponse in a field so that handleResult, run from onPostExecute on the UI thread, can read
 * its loginFlag and errorCode.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.LoginResponse;

class EmailLoginTask extends AsyncTask<String,Void,String>
{
    final EmailRegisterActivity activity;
    
    private LoginResponse result;

    EmailLoginTask(EmailRegisterActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    protected String doLogin(String... parameters) {
        // Expects at least two strings, email first and password second. The response is kept in
        // the field because the returned status alone can't carry the login flag or the error
        // code.
        this.result = ApiClient.getInstance(activity).login(parameters[0], parameters[1]);
        return result.status;
    }

    protected void handleResult(String result) {
        if(result.equals("ok")&&(this.result.loginFlag!=null))
        {
            //登入成功
            new PostLoginTask(activity).execute();
        }else
        {
            ErrorMessages em=new ErrorMessages();
            ToastUtil.showToast(activity, em.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
            activity.loadingView.setVisibility(View.GONE);
            activity.registerButton.setEnabled(true);
        }
    }

    @Override
    protected String doInBackground(String... params)
    {
        return doLogin(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
}
