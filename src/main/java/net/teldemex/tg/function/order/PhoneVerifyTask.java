/*
 * Asks the server in the background to send a verification code, showing a progress message first
 * and hiding it once a result or a cancel arrives. When a code is sent, it sets codeSent, clears
 * countdownFinished and sends message 0 to the activity's timerHandler. A network failure shows a
 * toast. Other errors go into the activity's alert dialog.
 */
package net.teldemex.tg.function.order;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class PhoneVerifyTask extends AsyncTask<List<NameValuePair>, Void, String> {
    private ResultResponse2 result;
    final SubmitOrderActivity activity;
    private Context context;

    public PhoneVerifyTask(SubmitOrderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected String doInBackground(List<NameValuePair>... params) {
        List<NameValuePair> info = null;
        if (params!=null) {
            info = params[0];
        }
        result = ApiClient.getInstance(context).sendVerifyCode(info);
        return result.status;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(activity.getString(R.string.phonebinder_verify));
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String taskResult) {
        // Progress is hidden first, before any toast or dialog is shown.
        activity.hideProgress();
        if (taskResult.equals("")) {
            // Both flags are set before the timer message is sent, so the handler sees the new
            // state when it runs.
            activity.codeSent = true;
            activity.countdownFinished = false;
            ToastUtil.show(context, R.string.pay_check_msg, Toast.LENGTH_LONG);
            activity.timerHandler.sendEmptyMessage(0);
        } else if (taskResult.equals("server.netover")) {
            ToastUtil.show(context, R.string.error_netover, Toast.LENGTH_SHORT);
        } else {
            ErrorMessages msgs = new ErrorMessages();
            // The activity's single alertDialog is reused, so its title and message are reset each
            // time before it is shown.
            activity.alertDialog.setTitle("");
            activity.alertDialog.setMessage(msgs.getMessage(result.errorCode));
            activity.alertDialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        activity.hideProgress();
        super.onCancelled();
    }

}
