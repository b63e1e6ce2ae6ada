/*
 * Completes a login through ApiClient's wechatLogin. doLogin sends the first parameter list in the
 * background and keeps the parsed LoginResponse, and handleLoginResult picks the next step on the
 * main thread. Success chains into a LoginUserInfoTask. Network and other failures show a toast
 * and cancel the activity's progress dialog.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LoginResponse;

import org.apache.http.NameValuePair;

class WechatLoginTask extends AsyncTask<List<NameValuePair>, Void, String> {
 final LoginActivity activity;

 private LoginResponse loginResponse;

 WechatLoginTask(LoginActivity activity) {
  this.activity = activity;
 }

 protected String doLogin(List<NameValuePair>... params) {
  List<NameValuePair> nameValuePairs = (params.length > 0) ? params[0]
    : null;
  loginResponse = ApiClient.getInstance(activity).wechatLogin(
    nameValuePairs);
  return loginResponse.status;
 }

 protected void handleLoginResult(String status) {
  // Success needs both "ok" and a non-null loginFlag; an "ok" without the flag shows the errorCode
  // message.
  if (status.equals("ok")
    && loginResponse.loginFlag != null) {
   // The progress dialog is not cancelled on this path, so it stays up while the follow-up task
   // runs.
   new LoginUserInfoTask(activity).execute();
  } else if (status.equals("server.netover")) {
   ToastUtil.showToast(activity, R.string.error_netover,
     Toast.LENGTH_SHORT);
   activity.progressDialog.cancel();
  } else {
   ErrorMessages errorMessages = new ErrorMessages();
   ToastUtil.showToast(activity,
     errorMessages.getMessage(loginResponse.errorCode),
     Toast.LENGTH_SHORT);
   activity.progressDialog.cancel();
  }
 }

 @Override
 protected String doInBackground(List<NameValuePair>... params) {
  return doLogin(params);
 }

 @Override
 protected void onPostExecute(String status) {
  handleLoginResult(status);
 }

}
