package net.teldemex.tg.function.order;

import android.view.View;

class SubmitOrderClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitOrderClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpDialog();
    }
}
