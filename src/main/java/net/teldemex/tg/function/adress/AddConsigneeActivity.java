/*
 * Form for adding or editing a consignee address, with province, city and district picked from
 * three cascading spinners filled from a local SQLite region database through AddressDbHelper.
 * onCreate reads the mode and the optional Address from the intent and binds the views; initData
 * then loads the provinces and fills the form. Each loadX method refills its list, rebuilds that
 * spinner's adapter and listener, and preselects the entry matching the right part of an existing
 * address's comma-separated area. The chosen names and codes sit in package fields written by
 * selection listeners such as CityItemSelectedListener.
 */
package net.teldemex.tg.function.adress;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.Region;

public class AddConsigneeActivity extends BaseActivity {
  private AddressDbHelper dataHelper;
  private Button saveButton;
  EditText nameField, phoneField, addressField, zipcodeField;
  private Address consignee;
  /**
   * Region lists behind the three spinners. They are created once in initData and reused, because
   * loadAreas clears and refills them.
   */
  List<Region> provinces, cities, districts;
  ProgressDialog savingDialog;
  String consigneeId;
  private Spinner provinceSpinner = null;
  private Spinner citySpinner = null;
  private Spinner districtSpinner = null;
  String provinceCode = null;
  String provinceName = null;

  String cityName = null;
  String cityCode = null;
  String districtName = null;
  String districtCode = null;
  /**
   * 3 means editing an existing address. onCreate sets 2 when the intent carries no value.
   */
  int type;

  /**
   * Spinner entries are region names in list order, so a spinner position indexes the same Region
   * in the backing list.
   */
  private ArrayAdapter<String> buildAdapter(List<Region> regions) {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, namesOf(regions));
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  /**
   * Opens the database, empties target and appends one Region per row, taking the code from the
   * column named code and the name from the third column's bytes decoded as GBK. If a row fails,
   * the exception is printed and target keeps the rows read before it. The database is closed
   * afterwards in both cases.
   */
  private void loadAreas(String queryString, String[] args, List<Region> target) {
    dataHelper.openDatabase();
    SQLiteDatabase db = dataHelper.getDatabase();
    target.clear();
    try {
      Cursor cursor = db.rawQuery(queryString, args);
      while (cursor.moveToNext()) {
        int columnIndex = cursor.getColumnIndex("code");
        String code = cursor.getString(columnIndex);
        byte[] temp = cursor.getBlob(2);
        String name = new String(temp, "gbk");
        Region region = new Region();
        region.setName(name);
        region.setCode(code);
        target.add(region);
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    db.close();
    dataHelper.closeDatabase();
  }

  private static List<String> namesOf(List<Region> regions) {
    List<String> names = new ArrayList<String>();
    for (Region region : regions) {
      names.add(region.getName());
    }
    return names;
  }

  private void bindViews() {
    citySpinner = (Spinner) findViewById(R.id.city);
    provinceSpinner = (Spinner) findViewById(R.id.province);
    districtSpinner = (Spinner) findViewById(R.id.district);
    nameField = (EditText) findViewById(R.id.name);
    phoneField = (EditText) findViewById(R.id.phone_number);
    addressField = (EditText) findViewById(R.id.address);
    zipcodeField = (EditText) findViewById(R.id.zipcode);
    saveButton = (Button) findViewById(R.id.save);
    saveButton.setOnClickListener(new SaveAddressClickListener(this));
    savingDialog = new ProgressDialog(this);
    savingDialog.setMessage(getString(R.string.saving_address));
    savingDialog.setCancelable(false);
  }

  private void initData() {
    provinces = new ArrayList<Region>();
    cities = new ArrayList<Region>();
    districts = new ArrayList<Region>();
    dataHelper = new AddressDbHelper(this);
    if (type == 3) {
      // Edit mode needs a non-null consignee, whose id is kept for the save.
      consigneeId = consignee.id;
    }
    // Provinces must load before fillForm so that the stored province can be found in the list.
    loadProvinces();
    fillForm();
  }

  private void fillForm() {
    if (consignee != null) {
      // The + "" would turn a missing zip code into the text "null", so null leaves the field empty.
      nameField.setText(consignee.name + "");
      phoneField.setText(consignee.phone + "");
      addressField.setText(consignee.address + "");
      zipcodeField.setText(consignee.zipcode == null ? null : consignee.zipcode + "");
      // area is split on commas into province, city and district. Only the province is selected
      // here; loadCities and loadDistricts match the later parts when their lists load.
      String[] region = consignee.area.split(",");
      int position = provinces.indexOf(new Region(region[0]));
      if (position != -1) {
        provinceSpinner.setSelection(position);
      }
    }
  }

  public void loadProvinces() {
    String queryString = "select * from province";
    loadAreas(queryString, null, provinces);
    provinceSpinner.setAdapter(buildAdapter(provinces));
    provinceSpinner.setOnItemSelectedListener(new ProvinceItemSelectedListener(this));
  }

  @Override
  protected void onMessage(int what) {
    if (what == 4) {
      this.finish();
    }
  }

  public void loadCities(String parentCode) {
    String queryString = "select * from city where pcode=?";
    loadAreas(queryString, new String[] { parentCode }, cities);
    citySpinner.setAdapter(buildAdapter(cities));
    citySpinner.setOnItemSelectedListener(new CityItemSelectedListener(this));
    // The city is matched only when area has at least two parts; for example, "A,B" selects B if
    // it exists. With no match, the adapter's default selection is kept.
    if (consignee != null && consignee.area.split(",").length > 1) {
      String[] region = consignee.area.split(",");
      int position = cities.indexOf(new Region(region[1]));
      if (position != -1) {
        citySpinner.setSelection(position);
      }
    }
  }

  public void loadDistricts(String parentCode) {
    String queryString = "select * from district where pcode=?";
    loadAreas(queryString, new String[] { parentCode }, districts);
    districtSpinner.setAdapter(buildAdapter(districts));
    districtSpinner.setOnItemSelectedListener(new DistrictItemSelectedListener(this));
    if (consignee != null && consignee.area.split(",").length > 2) {
      String[] region = consignee.area.split(",");
      int position = districts.indexOf(new Region(region[2]));
      if (position != -1) {
        districtSpinner.setSelection(position);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.activity_edit_address);
    type = getIntent().getIntExtra("net.teldemex.tg.intent.extra.TYPE", 2);
    if (type == 3) {
      super.setTitleText(R.string.edit_address);
    } else {
      super.setTitleText(R.string.add_address);
    }
    consignee = (Address) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
    bindViews();
    initData();
  }
}
