/*
 * Stores the chosen district's code and name. The save listener rejects the form while the name is
 * empty.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class DistrictItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final AddConsigneeActivity activity;

  DistrictItemSelectedListener(AddConsigneeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    // The position indexes the activity's districts list, which must match the spinner's items.
    activity.districtCode = activity.districts.get(position).getCode();
    activity.districtName = activity.districts.get(position).getName();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
