/*
 * Starts the editor with type 2 and waits for its result, using request code 2 to match the type.
 */
package net.teldemex.tg.function.adress;

import android.content.Intent;
import android.view.View;

/**
 * Opens the editor for a new address (type 2).
 */
class AddAddressClickListener implements View.OnClickListener {
  /**
   * Result callbacks go to this list activity through startActivityForResult.
   */
  final ConsigneeList activity;

  AddAddressClickListener(ConsigneeList activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, AddConsigneeActivity.class);
    intent.putExtra("net.teldemex.tg.intent.extra.TYPE", 2);
    activity.startActivityForResult(intent, 2);
  }
}
