/*
 * Dialog button listener that calls the activity's showHelpDialog for every button id, whichever
 * button was pressed.
 */
package net.teldemex.tg.function.order;

import android.content.DialogInterface;

class HelpDialogListener implements DialogInterface.OnClickListener {
    final SubmitOrderActivity activity;

    HelpDialogListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        activity.showHelpDialog();
    }
}
