/*
 * First step of the quick phone login: sends the form parameters to quickSignIn off the UI thread.
 * If the server answers ok with a loginFlag, it starts QuickLoginTask to load the user profile.
 * Otherwise it hides the spinner, re-enables the login button and toasts the error for the stored
 * response's errorCode.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.LoginResponse;

import org.apache.http.NameValuePair;

class PhoneLoginTask extends AsyncTask<List<NameValuePair>,Boolean,String>
{
    final QuickPhoneLoginActivity activity;
    
    private LoginResponse result;

    PhoneLoginTask(final QuickPhoneLoginActivity activty)
    {
        super();
        this.activity = activty;
    }
    
    protected String requestPhoneLogin(List<NameValuePair>... parameters) {
        List<NameValuePair> params=null;
        // Only the first list passed to execute is sent.
        if(parameters!=null)
            params=parameters[0];
        
      this.result = ApiClient.getInstance(activity).quickSignIn(params);
      return result.status;
    }

    protected void handleResult(String result) {
        // Both conditions are needed, so an ok status without a loginFlag is handled as a failure.
        if(result.equals("ok")&&(this.result.loginFlag!=null))
        {
            new QuickLoginTask(activity).execute();
        }else
        {
            activity.loadingView.setVisibility(View.GONE);
            activity.loginButton.setEnabled(true);
            ErrorMessages em=new ErrorMessages();
            ToastUtil.showToast(activity, em.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params)
    {
        return requestPhoneLogin(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
}
