/*
 * Click listener that opens SubmitOrderActivity's help dialog, whichever view was clicked.
 */
package net.teldemex.tg.function.order;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    HelpClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHelpDialog();
    }
}
