/*
 * Applies a card-type dialog choice to the activity: index 0 picks mobile_debit, index 1
 * mobile_credit, then submitPayment runs; other indices do nothing.
 */
package net.teldemex.tg.function.cart;

import android.content.DialogInterface;

 class CardTypeDialogListener implements DialogInterface.OnClickListener
  {
    final CartConfirmActivity activity;

    CardTypeDialogListener(CartConfirmActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      switch (which)
      {
      default:
        return;
      case 0:
    	  this.activity.cardType = "mobile_debit";
    	  this.activity.submitPayment();
    	  return;
      // Breaks out of the switch into the credit lines below.
      case 1:
      }
      this.activity.cardType = "mobile_credit";
      this.activity.submitPayment();
    }
  }
