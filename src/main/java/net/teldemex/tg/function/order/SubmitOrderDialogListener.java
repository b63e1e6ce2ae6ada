package net.teldemex.tg.function.order;

import android.content.DialogInterface;

class SubmitOrderDialogListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitOrderDialogListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        activity.showHelpDialog();
    }
}
