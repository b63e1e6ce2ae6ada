package net.teldemex.tg.function.order;

import android.content.DialogInterface;

/**
 * "Bind your phone first": the phone and code form of the buy form binds it.
 */
class BindPhoneDialogListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;

    BindPhoneDialogListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button of the dialog, whatever its which value, shows the quick login form.
        activity.showQuickLoginView();
    }
}
