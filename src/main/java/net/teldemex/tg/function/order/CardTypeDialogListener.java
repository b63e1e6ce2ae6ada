/*
 * Maps the card-type dialog's chosen item to a card type on ConfirmOrderActivity and then submits
 * the payment.
 */
package net.teldemex.tg.function.order;

import android.content.DialogInterface;

class CardTypeDialogListener implements DialogInterface.OnClickListener {
    final ConfirmOrderActivity activity;

    CardTypeDialogListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        switch (buttonId) {
            case 0:
                activity.cardType = "mobile_debit";
                break;

            case 1:
                activity.cardType = "mobile_credit";
                break;
            // Any other button id returns before submitPayment, so cardType keeps its previous
            // value and nothing is submitted.
            default:
                return;
        }
        activity.submitPayment();
    }
}
