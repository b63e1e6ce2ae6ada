/*
 * Handles the confirm button of the express list. With no option picked it shows a short hint and
 * leaves the list open; otherwise it returns the picked option with RESULT_OK and closes the list.
 */
package net.teldemex.tg.function.adress;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.gou00.www.R;

import net.teldemex.tg.common.convert.ToastUtil;

/**
 * Returns the chosen express option to the screen that opened the list.
 */
class UseExpressClickListener implements View.OnClickListener {
  final ExpresesActivirty activity;

  UseExpressClickListener(ExpresesActivirty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.chosenExpress == null) {
      ToastUtil.showToast(activity, R.string.select_express, Toast.LENGTH_SHORT);
      return;
    }
    // The caller's onActivityResult uses this extra key to tell an express result from an address
    // result.
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS", activity.chosenExpress));
    activity.finish();
  }
}
