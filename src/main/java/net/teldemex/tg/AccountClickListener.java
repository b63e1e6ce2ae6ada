/*
 * Click handler on the account screen that opens the address page through
 * ToastUtil.openAddressPage, passing the activity, null and 1.
 */
package net.teldemex.tg;

import android.view.View;

import net.teldemex.tg.common.convert.ToastUtil;

class AccountClickListener implements View.OnClickListener {
 final MyAccountActivity activity;

 AccountClickListener(MyAccountActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onClick(View v) {
  ToastUtil.openAddressPage(activity, null, 1);

 }
}
