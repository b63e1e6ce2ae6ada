/*
 * Sends the address id to deleteAddress on a background thread. On "ok" it removes the address
 * from the activity's list and clears the selection if that address was chosen. It then redraws
 * the list and shows the empty view when no address is left. On failure the list stays unchanged
 * and a toast shows the error.
 */
package net.teldemex.tg.function.adress;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.error.ErrorMessages;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.parser.EmptyParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes the address on the server, then from the list.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final ConsigneeList activity;
  private final Address address;

  DeleteConfirmListener(ConsigneeList activity, Address address) {
    this.activity = activity;
    this.address = address;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    // Only the id identifies the address to the server.
    pairs.add(new BasicNameValuePair("id", address.id));
    new AsyncTask<Void, Void, EmptyParser>() {
      @Override
      protected EmptyParser doInBackground(Void... params) {
        return ApiClient.getInstance(activity).deleteAddress(pairs);
      }

      @Override
      protected void onPostExecute(EmptyParser result) {
        // Returns early, so the list only changes after the server has confirmed the delete.
        if (!result.status.equals("ok")) {
          ToastUtil.showToast(activity, new ErrorMessages().getMessage(result.errorCode), Toast.LENGTH_SHORT);
          return;
        }
        // remove matches by equals, which deletes the first equal address in the list.
        activity.addressList.addresses.remove(address);
        if (address.equals(activity.selected)) {
          // Keeps a deleted address from staying as the chosen one.
          activity.selected = null;
        }
        activity.adapter.notifyDataSetChanged();
        // The empty view appears once the last address is gone.
        activity.emptyView.setVisibility(activity.addressList.addresses.isEmpty() ? View.VISIBLE : View.GONE);
      }
    }.execute();
  }
}
