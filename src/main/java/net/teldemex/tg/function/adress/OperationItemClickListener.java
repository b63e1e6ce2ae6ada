/*
 * Handles a choice from the address operations list. Index 0 edits the address and any other index
 * asks to delete it.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;
import android.content.Intent;

import net.teldemex.tg.service.model.Address;

/**
 * Operation 0 opens the address in the editor (type 3); operation 1 asks to delete it.
 */
class OperationItemClickListener implements DialogInterface.OnClickListener {
  final ConsigneeList activity;
  private final Address address;

  OperationItemClickListener(ConsigneeList activity, Address address) {
    this.activity = activity;
    this.address = address;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      Intent intent = new Intent(activity, AddConsigneeActivity.class);
      // Type 3 is also the request code, and the address goes along as EXTRA_CONSIGNEE so the
      // editor can fill its form.
      intent.putExtra("net.teldemex.tg.intent.extra.TYPE", 3);
      intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", address);
      activity.startActivityForResult(intent, 3);
    } else {
      // Deleting only starts after the confirmation dialog.
      activity.confirmDelete(address);
    }
  }
}
