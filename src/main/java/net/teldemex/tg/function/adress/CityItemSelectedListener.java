/*
 * Records the chosen city's code and name on AddConsigneeActivity and reloads the district spinner
 * for that city.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final AddConsigneeActivity activity;

  CityItemSelectedListener(AddConsigneeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
    final String cityCode = activity.cities.get(position).getCode();
    activity.cityCode = cityCode;
    activity.cityName = activity.cities.get(position).getName();
    // The old district name is cleared so a district from the previous city isn't kept before a
    // new one is chosen.
    activity.districtName = "";
    activity.loadDistricts(cityCode);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}
