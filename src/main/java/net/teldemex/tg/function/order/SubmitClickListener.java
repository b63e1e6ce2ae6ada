/*
 * Click listener that calls the activity's submit, whichever view it is attached to.
 */
package net.teldemex.tg.function.order;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;

    SubmitClickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
