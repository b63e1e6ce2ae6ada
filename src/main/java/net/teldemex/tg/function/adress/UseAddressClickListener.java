/*
 * Handles the confirm button of the address list. With no address picked it shows a short hint and
 * leaves the list open; otherwise it returns the picked address with RESULT_OK and closes the
 * list.
 */
package net.teldemex.tg.function.adress;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.common.convert.ToastUtil;

/**
 * Returns the chosen address to the screen that opened the list.
 */
class UseAddressClickListener implements View.OnClickListener {
  final ConsigneeList activity;

  UseAddressClickListener(ConsigneeList activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.selected == null) {
      ToastUtil.showToast(activity, R.string.select_address, Toast.LENGTH_SHORT);
      return;
    }
    // The caller's onActivityResult uses this extra key to tell an address result from other
    // results.
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", activity.selected));
    activity.finish();
  }
}
