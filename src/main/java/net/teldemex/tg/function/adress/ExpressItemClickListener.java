/*
 * Makes the tapped express option the only chosen one and redraws the list.
 */
package net.teldemex.tg.function.adress;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped express option becomes the chosen one.
 */
class ExpressItemClickListener implements AdapterView.OnItemClickListener {
  final ExpresesActivirty activity;

  ExpressItemClickListener(ExpresesActivirty activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Clearing first keeps at most one option marked.
    activity.clearSelection();
    // Kept on the activity as the option currently chosen.
    activity.chosenExpress = activity.adapter.getExpress(position);
    activity.chosenExpress.selected = true;
    activity.adapter.notifyDataSetChanged();
  }
}
