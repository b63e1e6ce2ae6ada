/*
 * Closes the delete confirmation dialog without deleting anything.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
  final ConsigneeList activity;

  DeleteCancelListener(ConsigneeList activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.confirmDialog.dismiss();
  }
}
