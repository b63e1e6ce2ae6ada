/*
 * Performs the daily sign-in. onPreExecute shows a loading message, and signIn sends the first
 * parameter list to the API in the background and keeps the parsed response. handleSignInResult
 * dismisses the loading indicator and reports the outcome. Success shows the server's result text
 * in the activity's cancelDialog; failure shows a toast for the errorCode.
 */
package net.teldemex.tg;

import android.os.AsyncTask;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.ResultResponse2;

import org.apache.http.NameValuePair;

class SignInTask extends AsyncTask<List<NameValuePair>, Void, String> {

 final MyActivity activity;
 private ResultResponse2 response;

 SignInTask(MyActivity activity) {
  this.activity = activity;
 }

 protected String signIn(List<NameValuePair>... params) {
  List<NameValuePair> nameValuePairs = (params.length > 0) ? params[0]
    : null;

  response = ApiClient.getInstance(activity).dailySignIn(nameValuePairs);
  return response.status;
 }

 protected void handleSignInResult(String status) {
  if (status.equals("ok")) {
   activity.dismissLoading();
   // The dialog message is the result string from the response itself, so its wording comes from
   // the server.
   activity.cancelDialog.setMessage(response.result);
   activity.cancelDialog.show();
  } else {
   // On failure the loading indicator is dismissed and a toast is shown.
   activity.dismissLoading();
   ErrorMessages errorMessages = new ErrorMessages();
   ToastUtil.showToast(activity,
     errorMessages.getMessage(response.errorCode));
  }
 }

 @Override
 protected String doInBackground(List<NameValuePair>... params) {
  return signIn(params);
 }

 @Override
 protected void onCancelled() {
  // Cancellation bypasses onPostExecute, so the loading indicator must be dismissed here as well.
  activity.dismissLoading();
 }

 @Override
 protected void onPostExecute(String status) {
  handleSignInResult(status);
 }

 @Override
 protected void onPreExecute() {
  activity.showLoading("正在签到请稍后");
 }
}
