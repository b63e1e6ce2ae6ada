/*
 * Reloads the user's info to show the account balance, hiding the balance view behind a progress
 * indicator while the request runs. onPreExecute swaps the view for the indicator, and loadCoupon
 * fetches and stores the parsed response on a background thread. handleCouponResult swaps them
 * back and, on success, saves the user and shows the balance with a currency suffix. Cancellation
 * restores the views the same way but leaves the text untouched.
 */
package net.teldemex.tg;

import android.os.AsyncTask;
import android.view.View;

import cn.gou00.www.R;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.parser.UserInfoParser;

class CouponLoadTask extends AsyncTask<Void, Void, String> {

 private UserInfoParser response;

 final MyAccountActivity activity;

 CouponLoadTask(MyAccountActivity activity) {
  this.activity = activity;
 }

 protected String loadCoupon(Void... params) {

  response = ApiClient.from(activity).fetchUserInfo();
  return response.status;
 }

 protected void handleCouponResult(String status) {
  activity.findViewById(R.id.coupon_progress).setVisibility(
    View.GONE);
  
  activity.accountMoneyView.setVisibility(View.VISIBLE);
  // On failure the view keeps its previous text and no error is shown.
  if (status.equals("ok") && response.user != null) {
   ApiClient.from(activity).saveUser(response.user);
   ServiceHolder.setService(response.user);
   activity.accountMoneyView.setText(ToastUtil.formatMoney(response.user.money)+"元");
  }

 }

 @Override
 protected String doInBackground(Void... params) {
  return loadCoupon(params);
 }

 @Override
 protected void onPostExecute(String status) {
  handleCouponResult(status);
 }

 @Override
 protected void onPreExecute() {
  // INVISIBLE rather than GONE keeps the balance view's space in the layout while the indicator is
  // shown.
  activity.accountMoneyView.setVisibility(View.INVISIBLE);
  activity.findViewById(R.id.coupon_progress).setVisibility(View.VISIBLE);
 }
 
 @Override
protected void onCancelled() {
	activity.accountMoneyView.setVisibility(View.VISIBLE);
	activity.findViewById(R.id.coupon_progress).setVisibility(View.GONE);
}
}
