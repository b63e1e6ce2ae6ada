/*
 * Vertical list of package contents, with one inflated row per Pack showing a name and an optional
 * quantity and price. The list constructor stores the items and builds every row at once; the
 * AttributeSet constructor adds no rows.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.List;

import net.teldemex.tg.service.model.Pack;

public class DealPackItemView extends LinearLayout {
    private Context context;
    private List<Pack> packItems;

    public DealPackItemView(Context context, List<Pack> packItems) {
        super(context);
        this.context = context;
        this.packItems = packItems;
        addPackItems();
    }

    public DealPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addPackItems() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(lp);
        for (Pack item : packItems) {
            // Inflating against this view without attaching gives the row layout params from this
            // LinearLayout before addView.
            View view = LayoutInflater.from(context).inflate(R.layout.dealinfo_pakage_item, this, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView number = (TextView) view.findViewById(R.id.number);
            name.setText(item.name);
            // number and price are compared with equals, so both must be non-null, and an empty
            // string means the value is absent. When both are empty, only the centered name shows.
            if (item.number.equals("") && item.price.equals("")) {
                number.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                name.setGravity(Gravity.CENTER);
            } else {
                // Without a price, the price column is hidden and the number column is given
                // layout weight 0.66.
                if (item.price.equals("")) {
                    price.setVisibility(View.GONE);
                    LinearLayout.LayoutParams labLp = (LinearLayout.LayoutParams) number.getLayoutParams();
                    labLp.weight = 0.66F;
                    number.setLayoutParams(labLp);
                } else {
                    price.setText(item.price);
                }
                number.setText(item.number);
            }
            addView(view);
        }
    }
}
