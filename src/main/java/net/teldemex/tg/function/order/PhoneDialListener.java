/*
 * Opens the dialer for one of the seller's phone numbers; the comma-separated sellerPhone is
 * split, and the clicked item's index picks the number.
 */
package net.teldemex.tg.function.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PhoneDialListener implements DialogInterface.OnClickListener {
    final PaySellerOrderInfo info;

    PhoneDialListener(PaySellerOrderInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("" + info.order.seller.sellerPhone.split(",")[buttonId]));
        info.startActivity(intent);
    }
}
