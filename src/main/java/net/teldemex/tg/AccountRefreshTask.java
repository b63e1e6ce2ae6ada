/*
 * Refreshes the signed-in user's details on the profile screen. doInBackground calls loadAccount,
 * which fetches user info through ApiClient off the main thread and keeps the parsed response in a
 * field. onPostExecute then passes the returned status to handleAccountResult on the main thread,
 * which reads that same field. Every outcome ends with showCountsView on the activity: success,
 * failure, the expired-session early return and cancellation.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UserInfoParser;

class AccountRefreshTask extends AsyncTask<Void, Void, String> {

 final MyActivity activity;
 private UserInfoParser response;

 AccountRefreshTask(MyActivity activity) {
  this.activity = activity;
 }

 protected String loadAccount(Void... params) {

  response = ApiClient.from(activity).fetchUserInfo();
  return response.status;
 }

 protected void handleAccountResult(String status) {

  // Success needs an "ok" status and a non-null user. Any other status, or "ok" without a user,
  // falls to the toast for the response's errorCode.
  if (status.equals("ok") && response.user != null) {
   // "-1" marks a session the server no longer accepts
   if (response.user.loginState.equals("-1")) {
    ToastUtil.showToast(activity, "账号信息已失效,请重新登陆");
    // An expired session clears the stored user and ServiceHolder, logs out through
    // LoginActivity.loginHelper when one is set, then resyncs the collection before returning
    // early.
    ApiClient.from(activity).clearUser();
    ServiceHolder.clear();
    if (LoginActivity.loginHelper != null) {
     LoginActivity.loginHelper.logout(activity);
    }
    activity.syncCollection();
    activity.showCountsView();
    return;
   }
   // The fresh user is stored and set on ServiceHolder before its counters are copied into the
   // activity's views.
   ApiClient.from(activity).saveUser(response.user);
   ServiceHolder.setService(response.user);
   activity.lotteryCountView.setText("" + response.user.prizesNum);
   activity.couponCountView.setText("" + response.user.coupons);
   // The paid-order figure is the sum of noPay and yesPay; for example 2 and 3 show as 5.
   activity.paidOrderCountView.setText(""
     + (response.user.noPay.intValue() + response.user.yesPay.intValue()));
   activity.favoriteCountView.setText("" + response.user.favorites);
   activity.couponCountText.setText("" + response.user.cartCount);

   // The formatted money goes into setFormattedText twice: once inside the account_balance
   // template and once on its own.
   ToastUtil.setFormattedText(activity, activity.balanceView,
     String.format(activity.getResources().getString(
       R.string.account_balance), ToastUtil
       .formatMoney(response.user.money)),
     ToastUtil.formatMoney(response.user.money));

   ToastUtil.setFormattedText(activity, activity.scoreView,
     String.format(activity.getResources().getString(
       R.string.account_score), ToastUtil
       .formatMoney(response.user.score)),
     ToastUtil.formatMoney(response.user.score));
  } else {
   ErrorMessages errorMessages = new ErrorMessages();
   ToastUtil.showToast(activity,
     errorMessages.getMessage(response.errorCode), Toast.LENGTH_SHORT);
  }
  activity.showCountsView();
 }

 @Override
 protected String doInBackground(Void... params) {
  return loadAccount(params);
 }

 /**
  * Cancellation skips onPostExecute, so the counts view has to be restored here.
  */
 @Override
 protected void onCancelled() {
	 activity.showCountsView();
 }
 
 @Override
 protected void onPostExecute(String status) {
  handleAccountResult(status);
 }
}
