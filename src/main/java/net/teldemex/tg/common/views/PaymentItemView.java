/*
 * Builds a vertical, single-choice list of payment options, one inflated row per item in
 * paymentList.items. Each row gets an icon chosen by the item's code, its name and tips, and a
 * radio button. The row index stored as the view's tag links a clicked row to itemViews and to
 * paymentList.items, which are kept in the same order. The first row is checked and reported to
 * the listener while the view is being built, and every later click moves the check and reports
 * the new item. Rows are built only by the three-argument constructor; the AttributeSet
 * constructor leaves the view empty.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;

import net.teldemex.tg.service.model.CategoryPage;

/**
 * Custom View to host payment items.
 *
 */
public class PaymentItemView extends LinearLayout {

    private Context context;
    CategoryPage paymentList;
    /**
     * Starts at 0, which matches the row checked during populateItems, so the first click unchecks
     * the right row.
     */
    int selectedIndex;
    PaymentSelectListener selectListener;

    public PaymentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentItemView(Context context, CategoryPage paymentList, final PaymentSelectListener paymentSelectListener) {
        super(context);
        this.context = context;
        this.paymentList = paymentList;
        this.selectListener = paymentSelectListener;
        this.populateItems();
    }

    /**
     * Holds rows in the same order as paymentList.items, so a row's tag indexes both lists.
     */
    ArrayList<View> itemViews = new ArrayList<View>();

    private void populateItems() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        // SHOW_DIVIDER_MIDDLE draws the gray separator only between rows, not above the first or
        // below the last.
        this.setDividerDrawable(context.getResources().getDrawable(R.drawable.gray_horizontal_separator));
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setLayoutParams(params);
        for (int i = 0; i < this.paymentList.items.size(); i++) {
            // Passing this as the parent with attachToRoot false resolves the row's layout params
            // against LinearLayout. The row is then added explicitly at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.payment_list_item, this, false);

            // The item code picks the icon drawable. A code matching none of the branches keeps
            // whatever background the row layout defines.
            if (this.paymentList.items.get(i).code.equals("self")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_balance_plugin);
            } else if (this.paymentList.items.get(i).code.equals("alipaymobile") || this.paymentList.items.get(i).code.equals("alipaymobile2")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_alipay_plugin);
            } else if (this.paymentList.items.get(i).code.equals("kuaibillmobile")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_99bill_plugin);
            } else if (this.paymentList.items.get(i).code.equals("yeepay")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_yeepay_plugin);
            } else if (this.paymentList.items.get(i).code.equals("unionpaymobile")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_unionpay_plugin);
            } else if (this.paymentList.items.get(i).code.equals("lianlianpay")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_lianlianpay_plugin);
            } else if (this.paymentList.items.get(i).code.equals("")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_icbc_plugin);
            } else if (this.paymentList.items.get(i).code.equals("allinpay")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_allin_plugin);
            } else if (this.paymentList.items.get(i).code.equals("")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_daofu_plugin);
            } else if (this.paymentList.items.get(i).code.equals("tenpaywap")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_tenpay_plugin);
            } else if (this.paymentList.items.get(i).code.equals("wxapppay")) {
                ((ImageView) view.findViewById(R.id.pay_icon)).setBackgroundResource(R.drawable.ic_wechat_plugin);
            }

            ((TextView) view.findViewById(R.id.name)).setText(this.paymentList.items.get(i).name);
            ((TextView) view.findViewById(R.id.pay_tips)).setText(this.paymentList.items.get(i).tips);

            // Stores the position, which the click handler reads back as its index.
            view.setTag(i);
            // The listener is called from inside the constructor, so it must be ready to receive a
            // payment before this view is created.
            if (i == 0) {
                ((RadioButton) view.findViewById(R.id.checked)).setChecked(true);
                selectListener.onPaymentSelected(this.paymentList.items.get(0));
            }
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((RadioButton) itemViews.get(selectedIndex).findViewById(R.id.checked)).setChecked(false);
                    selectedIndex = (Integer) v.getTag();
                    ((RadioButton) itemViews.get(selectedIndex).findViewById(R.id.checked)).setChecked(true);
                    selectListener.onPaymentSelected(paymentList.items.get(selectedIndex));
                }
            });
            // The click handler looks rows up in itemViews only when clicked, which happens after
            // every row has been added here.
            this.itemViews.add(view);
            this.addView(view);
        }
    }
}
