/*
 * Saves the address when all four text fields are non-blank and a district is chosen. It sends the
 * form to saveAddress on a background thread while the saving dialog is shown. On "ok" with at
 * least one address back, it returns the first address to the caller as EXTRA_CONSIGNEE with the
 * screen's type as the result code, then finishes. Otherwise it shows the error code's message and
 * stays open.
 */
package net.teldemex.tg.function.adress;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.parser.AddressPageParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Checks that every field and the district are filled, saves the address on the server and
 * returns it to the list with the screen's type as the result code.
 */
class SaveAddressClickListener implements View.OnClickListener {
  final AddConsigneeActivity activity;

  SaveAddressClickListener(AddConsigneeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Fields are checked in this order. The first blank one stops the save, and its hint is named
    // in the toast.
    for (EditText field : new EditText[] { activity.nameField, activity.phoneField, activity.addressField, activity.zipcodeField }) {
      if (field.getText().toString().trim().length() == 0) {
        ToastUtil.showToast(activity, activity.getString(R.string.address_field_empty, field.getHint()), Toast.LENGTH_SHORT);
        return;
      }
    }
    // Only the district name is checked. Since choosing a province clears it, a full province,
    // city and district choice is required.
    if (activity.districtName == null || activity.districtName.length() == 0) {
      ToastUtil.showToast(activity, R.string.address_region_empty, Toast.LENGTH_SHORT);
      return;
    }
    final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    // The id is sent only when an existing address is being edited. Without it, the save creates a
    // new address.
    if (activity.consigneeId != null) {
      pairs.add(new BasicNameValuePair("id", activity.consigneeId));
    }
    pairs.add(new BasicNameValuePair("name", activity.nameField.getText().toString().trim()));
    pairs.add(new BasicNameValuePair("phone", activity.phoneField.getText().toString().trim()));
    pairs.add(new BasicNameValuePair("address", activity.addressField.getText().toString().trim()));
    pairs.add(new BasicNameValuePair("zip", activity.zipcodeField.getText().toString().trim()));
    // Names are joined with commas in province, city, district order. For example, province A,
    // city B and district C give "A,B,C".
    pairs.add(new BasicNameValuePair("region", activity.provinceName + "," + activity.cityName + "," + activity.districtName));
    // Codes follow the same order as the names, so both strings line up part by part.
    pairs.add(new BasicNameValuePair("region_loc", activity.provinceCode + "," + activity.cityCode + "," + activity.districtCode));
    // Dismissed in onPostExecute whatever the outcome.
    activity.savingDialog.show();
    new AsyncTask<Void, Void, AddressPageParser>() {
      @Override
      protected AddressPageParser doInBackground(Void... params) {
        return TgDataService.getInstance(activity).saveAddress(pairs);
      }

      @Override
      protected void onPostExecute(AddressPageParser result) {
        activity.savingDialog.dismiss();
        // The server is expected to send back the saved address. Only the first one returned is
        // used.
        if (result.status.equals("ok") && result.addresses.addresses.size() > 0) {
          // The result code is the type: 2 after adding and 3 after editing, which is the same as
          // the request codes the list uses.
          activity.setResult(activity.type, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", result.addresses.addresses.get(0)));
          activity.finish();
        } else {
          ToastUtil.showToast(activity, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
        }
      }
    }.execute();
  }
}
