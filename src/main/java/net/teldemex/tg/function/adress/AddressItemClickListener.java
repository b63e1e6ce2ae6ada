/*
 * Makes the tapped address the only selected one and redraws the list.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped address becomes the chosen one.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
  final ConsigneeList activity;

  AddressItemClickListener(ConsigneeList activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Clearing first keeps at most one address marked as selected.
    activity.clearSelection();
    activity.selected = activity.adapter.getAddress(position);
    activity.selected.selected = true;
    // Redraws the rows so the check boxes show the new choice.
    activity.adapter.notifyDataSetChanged();
  }
}
