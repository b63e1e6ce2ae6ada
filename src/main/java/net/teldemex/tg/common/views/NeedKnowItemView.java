/*
 * Vertical block of label and text rows built from one NeedKnow record. The constructor stores the
 * record, and addInfoRows appends one need_know_item_normal row for each non-null field, taking
 * the label from string resources. Rows appear in a fixed order: validDate, useTime, unuseTime,
 * reminder, sellerService, distribution, afterSales and special. The AttributeSet constructor sets
 * no record and adds no rows.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.service.model.NeedKnow;

public class NeedKnowItemView extends LinearLayout {
    private Context context;
    private NeedKnow info;

    public NeedKnowItemView(Context context, NeedKnow info) {
        super(context);
        this.context = context;
        this.info = info;
        this.addInfoRows();
    }

    public NeedKnowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Each row is inflated against this view without attaching, so it gets this LinearLayout's
     * params, and is then added. The order of the blocks below is the order on screen.
     */
    private void addInfoRows() {
        // These params are set on this view itself, making the block full width and as tall as its
        // rows.
        LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setLayoutParams(parentLP);

        // 有效期
        if (info.validDate != null) {
            // Only null skips a row. An empty string still adds a row, with its label and blank
            // text.
            View item1 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item1.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_valid_date));
            TextView text1 = (TextView) item1.findViewById(R.id.text);
            text1.setText(info.validDate);
            addView(item1);
        }
        // Fields are independent of each other: a record with only useTime and special set yields
        // exactly those two rows, with useTime first.
        if (info.useTime != null) {
            View item2 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item2.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_usetime));
            TextView text2 = (TextView) item2.findViewById(R.id.text);
            text2.setText(info.useTime);
            addView(item2);
        }
        if (info.unuseTime != null) {
            View item3 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item3.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_unuse_time));

            TextView text3 = (TextView) item3.findViewById(R.id.text);
            text3.setText(info.unuseTime);
            addView(item3);
        }
        // Each label is resolved from the context's resources when the row is built, so it follows
        // the current locale configuration.
        if (info.reminder != null) {
            View item4 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item4.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_reminder));

            TextView text4 = (TextView) item4.findViewById(R.id.text);
            text4.setText(info.reminder);
            addView(item4);
        }
        if (info.sellerService != null) {
            View item5 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item5.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_seller_service));

            TextView text5 = (TextView) item5.findViewById(R.id.text);
            text5.setText(info.sellerService);
            addView(item5);
        }
        if (info.distribution != null) {
            View item6 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item6.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_distribution));

            TextView text6 = (TextView) item6.findViewById(R.id.text);
            text6.setText(info.distribution);
            addView(item6);
        }
        // This block and the distribution block each add their own row, with their own label,
        // whenever their field is set.
        if (info.afterSales != null) {
            View item6 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item6.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_after_sales));

            TextView text6 = (TextView) item6.findViewById(R.id.text);
            text6.setText(info.afterSales);
            addView(item6);
        }
        // special is appended last, so whenever it is present it sits at the bottom of the block.
        if (info.special != null) {
            View item7 = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
            TextView label = (TextView) item7.findViewById(R.id.label);
            label.setText(context.getString(R.string.needknow_special));
            TextView text7 = (TextView) item7.findViewById(R.id.text);
            text7.setText(info.special);
            addView(item7);
        }
    }
}
