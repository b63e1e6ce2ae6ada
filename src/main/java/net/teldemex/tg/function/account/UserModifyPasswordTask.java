/*
 * Sends the change-password request built by PasswordModifyClickListener and reports the outcome
 * on UserModifyPassword. The activity's progressDialog is shown in onPreExecute and cancelled both
 * at the start of handleResult and in onCancelled, so it closes whether the task completes or is
 * cancelled. ApiClient calls and toasts use the separate context, while the dialogs and finish go
 * through the activity.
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

class UserModifyPasswordTask extends AsyncTask<List<NameValuePair>,Boolean,String>
{
    final UserModifyPassword activity;
    
    private ResultResponse2 result;

    /**
     * Context used for ApiClient and toasts. The click listener passes the activity itself here.
     */
    private Context context;

    public UserModifyPasswordTask(final UserModifyPassword activty,final Context context)
    {
        super();
        this.activity = activty;
        this.context = context;
    }
    
    protected String requestModifyPassword(List<NameValuePair>... parameters) {
        List<NameValuePair> params=null;
        if(parameters.length>0)
            params=parameters[0];
        
      this.result = ApiClient.getInstance(this.context).modifyPassword(params);
      return result.status;
    }

    protected void handleResult(String result) {
        activity.progressDialog.cancel();
        // Three outcomes: ok toasts success and closes the screen, "server.netover" shows a short
        // network toast and keeps the screen open, and any other status puts the server's error
        // text into errorDialog.
        if(result.equals("ok"))
        {
            ToastUtil.showToast(this.context, activity.getString(R.string.user_info_modify_success),
                    Toast.LENGTH_LONG);
            activity.finish();
        }else if(result.equals("server.netover"))
        {
            ToastUtil.showToast(this.context, R.string.error_netover, Toast.LENGTH_SHORT);
        }else
        {
            ErrorMessages em=new ErrorMessages();
            activity.errorDialog.setMessage(em.getMessage(this.result.errorCode));
            activity.errorDialog.show();
        }
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params)
    {
        return requestModifyPassword(params);
    }
    
    @Override
    protected void onCancelled()
    {
        activity.progressDialog.cancel();
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
    
    @Override
    protected void onPreExecute()
    {
        activity.progressDialog.show();
    }
}
