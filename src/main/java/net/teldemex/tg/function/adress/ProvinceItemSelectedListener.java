/*
 * Stores the chosen province, clears the city and district names and loads that province's cities.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

/**
 * A chosen province loads its cities.
 */
class ProvinceItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final AddConsigneeActivity activity;

  ProvinceItemSelectedListener(AddConsigneeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    activity.provinceCode = activity.provinces.get(position).getCode();
    activity.provinceName = activity.provinces.get(position).getName();
    // Clearing the names means a district from the previous province cannot pass the save check.
    // The old codes stay until new ones are chosen.
    activity.cityName = "";
    activity.districtName = "";
    // Cities are loaded by the code stored just above.
    activity.loadCities(activity.provinceCode);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
