/*
 * Handles a pick in one of the deal's attribute spinners. It shows the option's price in the label
 * stored as a tag on the spinner, records the choice in selectedAttrs and the label in
 * attrPriceViews, and then has the activity recompute through onNumChanged. The spinner's plain
 * tag holds the attribute's index in deal.attrs.
 */
package net.teldemex.tg.function.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.math.BigDecimal;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.CartItem;

class SpecSelectedListener implements AdapterView.OnItemSelectedListener {
    final SubmitOrderActivity activity;

    SpecSelectedListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The plain tag has to be an Integer index into deal.attrs, or this cast and lookup fail.
        int categoryPosition = (Integer) parent.getTag();
        CartItem category = activity.deal.attrs.get(categoryPosition);

        // A zero price leaves the label empty. Multiplying through BigDecimal built from decimal
        // strings keeps 0.1 times 3 at 0.3, where plain double arithmetic gives
        // 0.30000000000000004.
        if (category.options.get(position).price != 0.0) {
            // Per-unit options show their price times the chosen quantity
            if (category.options.get(position).perNumber) {
                ((TextView) parent.getTag(R.id.type_lab_tag))
                    .setText(ToastUtil.formatPrice(""+
                            new BigDecimal(Double.toString(category.options.get(position).price)).multiply(
                                    new BigDecimal(Integer.toString(activity.numCountView.getNowNum()))).doubleValue())
                                    + "");
            } else {
                ((TextView) parent.getTag(R.id.type_lab_tag))
                        .setText(ToastUtil.formatPrice(category.options.get(position).price+"") + "");
            }
        } else {
            ((TextView) parent.getTag(R.id.type_lab_tag)).setText("");
        }
        // The map is keyed by the attribute object, so a later pick in the same spinner replaces
        // the earlier one; ConfirmOrderTask reads these choices to build its order lines.
        activity.selectedAttrs.put(category, category.options.get(position));
        activity.attrPriceViews.put(category.id,
                (TextView) parent.getTag(R.id.type_lab_tag));
        activity.onNumChanged(activity.numCountView.getNowNum());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
