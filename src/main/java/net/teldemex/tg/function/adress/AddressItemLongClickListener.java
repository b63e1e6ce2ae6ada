/*
 * Loads the operations array into the activity and shows it for the pressed address.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

import cn.gou00.www.R;

/**
 * A long press offers the operations on the address: edit or delete.
 */
class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ConsigneeList activity;

  AddressItemLongClickListener(ConsigneeList activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Stored on the activity so the operations can be read again later.
    activity.operations = activity.getResources().getStringArray(R.array.address_operations);
    activity.showOperations(activity.adapter.getAddress(position), activity.operations);
    // Returning true consumes the long press, so no item click follows it.
    return true;
  }
}
