/*
 * Lists the user's consignee addresses for choosing, adding, editing and deleting. onCreate reads
 * the mode and an initial address from the intent and binds views and listeners. setupAdapter then
 * attaches an adapter over an empty AddressPage and starts LoadAddressesTask. Results from the add
 * and edit screens come back through onActivityResult and are merged into that same AddressPage.
 */
package net.teldemex.tg.function.adress;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.AddressPage;

public class ConsigneeList extends BaseActivity {
  private ListView listView;
  private Button addButton, useButton;
  AddressAdapter adapter;
  Address selected;
  TextView emptyView;
  LinearLayout loadingLayout;
  private AlertDialog operationDialog;
  String[] operations;
  AlertDialog confirmDialog;
  Address initialConsignee;
  AddressPage addressList;
  /**
   * 0 shows both the use and add buttons, and 1 shows only the add button. Set from the intent's
   * type extra, with 0 as the default.
   */
  int mode = 0;

  private void bindViews() {
    loadingLayout = (LinearLayout) findViewById(R.id.data_load);
    loadingLayout.setVisibility(View.VISIBLE);
    final TextView messageView = (TextView) findViewById(R.id.message);
    messageView.setText("努力加载中...");
    emptyView = (TextView) findViewById(R.id.empty);
    listView = (ListView) findViewById(R.id.list);
    listView.setOnItemClickListener(new AddressItemClickListener(this));
    listView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
    useButton = (Button) findViewById(R.id.use_address);
    useButton.setOnClickListener(new UseAddressClickListener(this));
    addButton = (Button) findViewById(R.id.add_address);
    addButton.setOnClickListener(new AddAddressClickListener(this));
  }

  void confirmDelete(final Address address) {
    confirmDialog = new AlertDialog.Builder(ConsigneeList.this).setMessage(R.string.confirm_delete_address)
        .setPositiveButton(R.string.delete, new DeleteConfirmListener(this, address))
        .setNeutralButton(R.string.dialog_btn_cancel, new DeleteCancelListener(this)).show();
  }

  final void showOperations(final Address address, String[] opList) {
    operationDialog = new AlertDialog.Builder(this).setTitle(R.string.choose_operation)
        .setItems(opList, new OperationItemClickListener(this, address)).create();
    operationDialog.setCanceledOnTouchOutside(true);
    operationDialog.show();
  }

  private void setupAdapter() {
    switch (mode) {
    case 0:
      useButton.setVisibility(View.VISIBLE);
      addButton.setVisibility(View.VISIBLE);
      break;
    case 1:
      addButton.setVisibility(View.VISIBLE);
      break;
    }
    // The page starts empty, and the loading task starts only after the adapter is attached.
    addressList = new AddressPage();
    adapter = new AddressAdapter(this, addressList, mode);
    listView.setAdapter(adapter);
    new LoadAddressesTask(this, this).execute();
  }

  /**
   * Clears only the first selected address it finds, so it relies on no more than one address
   * being selected.
   */
  final void clearSelection() {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getAddress(i).selected) {
        adapter.getAddress(i).selected = false;
        break;
      }
    }
  }

  @Override
  protected void onMessage(int what) {
    if (what == 4) {
      this.finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Nothing is merged before setupAdapter has created addressList.
    if (addressList == null) {
      return;
    }
    switch (resultCode) {
    // Result code 2 brings a newly added address. The previous selection is cleared, and the new
    // address is inserted at the top, marked selected and made the current choice.
    case 2:
      emptyView.setVisibility(View.GONE);
      clearSelection();
      Address newAddress = (Address) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
      newAddress.selected = true;
      addressList.addresses.add(0, newAddress);
      adapter.setData(addressList);
      selected = newAddress;
      adapter.notifyDataSetChanged();
      break;
    case 3:
      Address editedConsignee = (Address) data.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
      // Code 3 brings an edited address. It is found with indexOf, so matching depends on Address
      // equality, and replaced at the same position with the old selected flag carried over, so
      // list order and the current choice stay as they were.
      int position = addressList.addresses.indexOf(editedConsignee);
      editedConsignee.selected = addressList.addresses.get(position).selected;
      addressList.addresses.remove(position);
      addressList.addresses.add(position, editedConsignee);
      adapter.setData(addressList);
      adapter.notifyDataSetChanged();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentLayout(R.layout.layout_address_operation);
    super.setTitleText(R.string.select_address);
    mode = getIntent().getIntExtra("net.teldemex.tg.intent.extra.TYPE", 0);
    initialConsignee = (Address) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE");
    bindViews();
    setupAdapter();
  }
}
