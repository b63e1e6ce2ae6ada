/*
 * Adapts the list of express fee rules to rows showing each rule's name and pricing, with a check
 * box marking the chosen rule. The check box is always visible.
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

import java.util.ArrayList;

import net.teldemex.tg.service.model.ExpressFee;

/**
 * The express option rows: name, prices and whether it is the chosen one.
 */
class ExpressAdapter extends BaseAdapter {
  private final Context context;
  /**
   * This is the same list that LoadExpressesTask fills, so callers must call notifyDataSetChanged
   * after it changes.
   */
  private final ArrayList<ExpressFee> rules;

  ExpressAdapter(Context context, ArrayList<ExpressFee> rules) {
    this.context = context;
    this.rules = rules;
  }

  ExpressFee getExpress(int position) {
    return rules.get(position);
  }

  @Override
  public int getCount() {
    return rules.size();
  }

  @Override
  public Object getItem(int position) {
    return getExpress(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      // A recycled row is reused, and every view in it is rewritten below.
      view = LayoutInflater.from(context).inflate(R.layout.express_item, parent, false);
    }
    ExpressFee express = getExpress(position);
    ((TextView) view.findViewById(R.id.name)).setText(express.name);
    ((TextView) view.findViewById(R.id.detail)).setText(context.getString(R.string.express_fee,
        express.firstUnit, express.firstPrice, express.continueUnit, express.continuePrice));
    ((CheckBox) view.findViewById(R.id.selected)).setChecked(express.selected);
    return view;
  }
}
