/*
 * Fetches the user's addresses with no parameters on a background thread. When the answer comes,
 * it hides the loading layout and, on "ok", marks the address equal to initialConsignee as
 * selected. It then appends the addresses to the activity's list, binds and redraws the adapter,
 * and shows the empty view when the list is empty. On failure it only shows a toast.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.parser.AddressPageParser;

import org.apache.http.NameValuePair;

/**
 * Loads the user's addresses into the list; the address the list was opened with is selected.
 */
class LoadAddressesTask extends AsyncTask<Void, Void, AddressPageParser> {
  final ConsigneeList activity;
  private final Context context;

  LoadAddressesTask(ConsigneeList activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  protected AddressPageParser doInBackground(Void... params) {
    return TgDataService.getInstance(context).fetchAddresses(new ArrayList<NameValuePair>());
  }

  @Override
  protected void onPostExecute(AddressPageParser result) {
    // The loading layout is hidden whether the fetch succeeded or not.
    activity.loadingLayout.setVisibility(View.GONE);
    if (!result.status.equals("ok")) {
      ToastUtil.showToast(context, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
      return;
    }
    for (Address address : result.addresses.addresses) {
      // Matched by equals. If several addresses are equal to it, each one is marked and the last
      // one becomes activity.selected.
      address.selected = address.equals(activity.initialConsignee);
      if (address.selected) {
        activity.selected = address;
      }
    }
    // Appended rather than replaced, so running the task twice lists the addresses twice.
    activity.addressList.addresses.addAll(result.addresses.addresses);
    activity.adapter.setData(activity.addressList);
    activity.adapter.notifyDataSetChanged();
    // The empty view is based on the whole list after adding.
    activity.emptyView.setVisibility(activity.addressList.addresses.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
