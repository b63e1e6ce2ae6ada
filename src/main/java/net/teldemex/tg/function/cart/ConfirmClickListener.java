/*
 * Calls ToastUtil.openOrder with the activity's current order id and orderExtra when the view is
 * clicked.
 */
package net.teldemex.tg.function.cart;

import android.view.View;

import net.teldemex.tg.common.convert.ToastUtil;

class ConfirmClickListener implements View.OnClickListener {
    final CartConfirmActivity activity;

    ConfirmClickListener(CartConfirmActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      ToastUtil.openOrder(this.activity.context, this.activity.order.orderId, this.activity.orderExtra);
    }
  }
