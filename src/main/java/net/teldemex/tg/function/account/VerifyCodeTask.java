/*
 * Requests a verification code for quick phone login via sendRegisterCode and updates
 * QuickPhoneLoginActivity with the outcome. A loading view with the phonebinder_verify text is
 * shown in onPreExecute and dismissed first thing in both handleResult and onCancelled. The server
 * response is kept in a field so the error branch can read its errorCode.
 */
package net.teldemex.tg.function.account;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class VerifyCodeTask extends AsyncTask<List<NameValuePair>,Boolean,String>
{
    final QuickPhoneLoginActivity activity;
    
    private ResultResponse2 result;

    private Context context;

    public VerifyCodeTask(final QuickPhoneLoginActivity activty,final Context context)
    {
        super();
        this.activity = activty;
        this.context = context;
    }
    
    protected String requestVerifyCode(List<NameValuePair>... parameters) {
        List<NameValuePair> params=null;
        // Only the first list passed to execute is sent to the server.
        if(parameters!=null)
            params=parameters[0];
        
      this.result = ApiClient.getInstance(this.context).sendRegisterCode(params);
      return result.status;
    }

    protected void handleResult(String result) {
        activity.dismissLoading();
        
        if(result.equals("ok"))
        {
            // On success the activity is marked as having sent a code and as unable to resend.
            // Message 0 is then posted to its timerHandler.
            activity.codeSent=true;
            activity.canResend=false;
            ToastUtil.showToast(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
            activity.timerHandler.sendEmptyMessage(0);
        }else if(result.equals("server.netover"))
        {
            // A "server.netover" status gets only a short toast. Any other failure opens
            // errorDialog with a title saying the code could not be obtained, plus the server's
            // message.
            ToastUtil.showToast(context, R.string.error_netover, Toast.LENGTH_SHORT);
        }else
        {
            ErrorMessages em=new ErrorMessages();
            activity.errorDialog.setTitle("获取验证码失败");
            activity.errorDialog.setMessage(em.getMessage(this.result.errorCode));
            activity.errorDialog.show();
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params)
    {
        return requestVerifyCode(params);
    }
    
    @Override
    protected void onCancelled()
    {
        activity.dismissLoading();
        super.onCancelled();
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
    
    @Override
    protected void onPreExecute()
    {
        activity.showLoading(activity.getString(R.string.phonebinder_verify));
        
        super.onPreExecute();
    }
}
