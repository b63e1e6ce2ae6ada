/*
 * Maps the card-type dialog's choice to cardType, with 0 giving "mobile_debit" and 1 giving
 * "mobile_credit", then refreshes the pay type; any other index changes nothing and skips the
 * refresh.
 */
package net.teldemex.tg.function.order;

import android.content.DialogInterface;

class PayTypeChoiceListener implements DialogInterface.OnClickListener {
	final ConfirmPayOrderAty activity;

	PayTypeChoiceListener(ConfirmPayOrderAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:
			activity.cardType = "mobile_debit";
			break;
		case 1:
			activity.cardType = "mobile_credit";
			break;
		default:
			return;
		}
		activity.refreshPayType();
	}

}
