/*
 * Adapts an AddressPage to list rows showing name and phone on one line, and area and address on
 * the next. The caller keeps the page and changes it. setData swaps the page without redrawing, so
 * callers must call notifyDataSetChanged.
 */
package net.teldemex.tg.function.adress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.AddressPage;

/**
 * The address rows; in mode 0 each row shows whether it is the chosen one.
 */
class AddressAdapter extends BaseAdapter {
  private final Context context;
  private AddressPage page;
  /**
   * Mode 0 shows the check box. Any other mode hides it, though its checked state is still set.
   */
  private final int mode;

  AddressAdapter(Context context, AddressPage page, int mode) {
    this.context = context;
    this.page = page;
    this.mode = mode;
  }

  void setData(AddressPage page) {
    // Does not redraw the list. LoadAddressesTask calls notifyDataSetChanged right after this.
    this.page = page;
  }

  Address getAddress(int position) {
    return page.addresses.get(position);
  }

  @Override
  public int getCount() {
    return page.addresses.size();
  }

  @Override
  public Object getItem(int position) {
    return getAddress(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the row position, so it changes when an earlier address is removed.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    // A recycled row is reused, so each of its views is rewritten below for the new position.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
    }
    Address address = getAddress(position);
    ((TextView) view.findViewById(R.id.name)).setText(address.name + "  " + address.phone);
    ((TextView) view.findViewById(R.id.address)).setText(address.area + " " + address.address);
    CheckBox check = (CheckBox) view.findViewById(R.id.selected);
    check.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    // Set even while hidden, so a reused row never keeps the previous address's state.
    check.setChecked(address.selected);
    return view;
  }
}
