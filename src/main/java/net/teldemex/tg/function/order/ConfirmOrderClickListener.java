/*
 * Click listener that, on any click, passes its activity along with that activity's order id and
 * order info to ToastUtil.handleOrderClick.
 */
package net.teldemex.tg.function.order;

import android.view.View;

import net.teldemex.tg.common.convert.ToastUtil;

class ConfirmOrderClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderClickListener(final ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
    	ToastUtil.handleOrderClick(activity, activity.order.orderId, activity.orderInfo);
    }
}
