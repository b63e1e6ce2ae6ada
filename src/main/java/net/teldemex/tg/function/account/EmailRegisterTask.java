/*
 * Registers an account from five strings off the UI thread and, when the server accepts it, logs
 * in right away by chaining an EmailLoginTask. The parsed UidParser is kept in a field so
 * handleResult can check uid and read errorCode on the UI thread.
 */
package net.teldemex.tg.function.account;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.parser.UidParser;

class EmailRegisterTask extends AsyncTask<String,Void,String>
{
    final EmailRegisterActivity activity;
    
    private UidParser result;

    EmailRegisterTask(EmailRegisterActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    protected String doRegister(String... parameters) {
        // The five strings go to register in the same order that execute received them.
        this.result = ApiClient.getInstance(activity).register(parameters[0], parameters[1], parameters[2], parameters[3], parameters[4]);
        return result.status;
    }

    protected void handleResult(String result) {
        if(result.equals("ok")&&(this.result.uid!=null))
        {
                //直接进行登入
                String emaill=activity.emailField.getText().toString();
                String passw=activity.passwordField.getText().toString();
                // The login credentials are read from the activity's email and password fields at
                // this moment, not taken from the strings that were registered.
                new EmailLoginTask(activity).execute(emaill,passw);
        }else
        {
            // Success needs both an ok status and a uid. Otherwise the spinner is hidden and the
            // button re-enabled so the user can retry.
            activity.loadingView.setVisibility(View.GONE);
            activity.registerButton.setEnabled(true);
            ErrorMessages em=new ErrorMessages();
            ToastUtil.showToast(activity, em.getMessage(this.result.errorCode), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected String doInBackground(String... params)
    {
        return doRegister(params);
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        handleResult(result);
    }
}
