/*
 * Logs the user out. onPreExecute shows the activity's progress dialog, and requestLogout calls
 * the logout API in the background and keeps the parsed response. handleLogoutResult cancels the
 * dialog on every outcome. Success clears the stored user and ServiceHolder, logs out through
 * LoginActivity.loginHelper when present, and finishes the screen with RESULT_OK. A
 * "server.netover" status shows a network toast; other failures show the message for the
 * response's errorCode.
 */
package net.teldemex.tg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.LogoutResponse;

class LogoutTask extends AsyncTask<Void, Void, String> {

 private LogoutResponse response;
 private Context context;

 final MyAccountActivity activity;

 public LogoutTask(MyAccountActivity activity, Context context) {
  this.activity = activity;
  this.context = context;
 }

 protected String requestLogout(Void... params) {

  response = ApiClient.from(activity).logout();
  return response.status;
 }

 protected void handleLogoutResult(String status) {
  // Success needs both an "ok" status and a non-null logoutFlag. An "ok" without the flag goes to
  // the generic error branch.
  if (status.equals("ok") && response.logoutFlag != null) {
   ApiClient.from(activity).clearUser();
   ServiceHolder.clear();
   activity.progressDialog.cancel();
   if (LoginActivity.loginHelper != null) {
    LoginActivity.loginHelper.logout(activity);
   }
   Intent intent = new Intent(activity, MyActivity.class);
   // RESULT_OK is returned to the activity that started this one for a result, and then the
   // account screen closes.
   activity.setResult(Activity.RESULT_OK, intent);
   activity.finish();
  } else if (status.equals("server.netover")) {
   activity.progressDialog.cancel();
   ToastUtil.showToast(context, R.string.error_netover,
     Toast.LENGTH_SHORT);
  } else {
   activity.progressDialog.cancel();
   ErrorMessages errorMessages = new ErrorMessages();
   ToastUtil.showToast(context,
     errorMessages.getMessage(response.errorCode),
     Toast.LENGTH_SHORT);
  }
 }

 @Override
 protected String doInBackground(Void... params) {
  return requestLogout(params);
 }

 @Override
 protected void onPostExecute(String status) {
  handleLogoutResult(status);
 }

 @Override
 protected void onPreExecute() {
  activity.progressDialog.setMessage("正在登出账户...");
  activity.progressDialog.show();
 }
}
