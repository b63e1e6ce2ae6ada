package net.teldemex.tg.function.order;

import android.view.View;

class OrderAddressClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    OrderAddressClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
