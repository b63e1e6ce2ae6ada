/*
 * Opens the phone-number and SMS-code sign-in over the settle screen when the user wants to bind a
 * different phone.
 */
package net.teldemex.tg.function.cart;

import android.content.Intent;
import android.view.View;

import net.teldemex.tg.function.account.QuickPhoneLoginActivity;

/**
 * Binds another phone: the phone and SMS code sign-in.
 */
class ChangePhoneClickListener implements View.OnClickListener {
    final CartSettleActivity activity;

    ChangePhoneClickListener(CartSettleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only starts the sign-in screen; the settle screen stays below it in the back stack.
        activity.startActivity(new Intent(activity, QuickPhoneLoginActivity.class));
    }
}
