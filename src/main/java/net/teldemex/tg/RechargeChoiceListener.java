/*
 * Handles the choice made in the recharge dialog on the account screen. Item 0 opens
 * GeneralWebView at a recharge page, with a title extra and the current ApiClient token appended
 * to the URL. Item 1 starts AccountRechargeActivity. Any other index does nothing.
 */
package net.teldemex.tg;

import android.content.DialogInterface;
import android.content.Intent;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.function.account.AccountRechargeActivity;

class RechargeChoiceListener implements DialogInterface.OnClickListener {
 final MyAccountActivity activity;

 RechargeChoiceListener(MyAccountActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onClick(DialogInterface dialog, int which) {
  switch (which) {
  case 0:
   Intent webIntent = new Intent(activity, GeneralWebView.class);
   // The token is read at click time, so the page receives whatever token ApiClient holds at that
   // moment.
   webIntent
     .putExtra(
       "net.teldemex.tg.intent.extra.EXTRA_URL",
       "https://www.shop.example/index.php?mod=wap&code=recharge&appcode=YOUR_APP_CODE&token="
         + ApiClient.from(
           activity).token());
   webIntent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", "充值卡充值");
   activity.startActivity(webIntent);
   break;
  case 1:
   Intent rechargeIntent = new Intent(activity,
     AccountRechargeActivity.class);
   activity.startActivity(rechargeIntent);
   break;
  default:
   break;
  }
 }
}
