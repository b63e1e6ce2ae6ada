/*
 * Editable cart row that lets the buyer pick one option per option group and keeps a running
 * subtotal. bindViews inflates the row. When the goods carry option groups, it builds one spinner
 * per group, each with a CartOrderSelectListener; otherwise it fixes the subtotal at price times
 * quantity. The chosen options live in selectedStuffTypes. updateSubtotal combines them with price
 * and quantity into the shown subtotal and then tells the hosting context through
 * SubtotalChangeListener.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gou00.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.teldemex.tg.service.model.CartGoods;
import net.teldemex.tg.service.model.CartOrderItem;

public class CartOrderItemView extends RelativeLayout  {
    private Context context;
    CartGoods cartItem;
    private SubtotalChangeListener listener;
    private TextView subtotalView;//小计金额
    private LinearLayout stuffTypeLayout;
    /**
     * On the option path bindViews leaves this at 0.0, so getSubtotal reports 0.0 until
     * updateSubtotal first runs.
     */
    private Double subtotal = 0.0;
    /**
     * Holds the chosen option per key and is summed by updateSubtotal. getSelectedStuffTypes
     * returns this same map object.
     */
    HashMap<String, CartOrderItem> selectedStuffTypes = new HashMap<String, CartOrderItem>();

    public CartOrderItemView(Context context, CartGoods cartItem) {
        super(context);
        this.context = context;
        this.cartItem = cartItem;
        // The hosting context has to implement SubtotalChangeListener; any other context fails
        // this cast with a ClassCastException.
        this.listener = (SubtotalChangeListener) context;
        bindViews();
    }

    public CartOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        bindViews();
    }

    public CartOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }
    
    private ArrayAdapter<String> createSpinnerAdapter(List<CartOrderItem> stuffTypes) {
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context,
				android.R.layout.simple_spinner_item, getStuffTypeNames(stuffTypes));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
    
	/**
	 * Spinner labels follow the order of the options list, so a spinner position points to the
	 * entry at the same index in options.
	 */
	private static List<String> getStuffTypeNames(List<CartOrderItem> stuffTypes) {
		ArrayList<String> types= new ArrayList<String>();
		for(CartOrderItem type:stuffTypes){
			types.add(type.name);
		}
		return types;
	}

    private void addStuffTypeSpinners()
    {
    	// 非必选的规格在最前面补一个“不选择”项
    	for (int i = 0; i < cartItem.stuffTypes.size(); i++) {
    		// The 不选择 placeholder is inserted into the goods' own options list, so the spinner for
    		// an optional group starts on it. Building another view from the same CartGoods adds
    		// one more placeholder.
    		if (!cartItem.stuffTypes.get(i).required) {
    			CartOrderItem stuffType = new CartOrderItem("-1", "0", "不选择", 0D, false);
    			cartItem.stuffTypes.get(i).options.add(0, stuffType);
    		}
    		
    		View cartOrderItem = LayoutInflater.from(this.context).inflate(R.layout.stuff_type_item, null);
            cartOrderItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	        ((TextView) cartOrderItem.findViewById(R.id.deal_type_sub_lab)).setText(cartItem.stuffTypes.get(i).name);
	        Spinner mySpinner= (Spinner) cartOrderItem.findViewById(R.id.deal_type_sub_spi);
			mySpinner.setAdapter(createSpinnerAdapter(cartItem.stuffTypes.get(i).options));
			// CartOrderSelectListener reads the option group and its price label back from these
			// tags.
			mySpinner.setTag(R.id.type_cart_tag, cartItem.stuffTypes.get(i));
			mySpinner.setTag(R.id.type_lab_tag, cartOrderItem.findViewById(R.id.deal_type_sub_money));
	    	mySpinner.setOnItemSelectedListener(new CartOrderSelectListener(this));
            this.stuffTypeLayout.addView(cartOrderItem);
        }
    }
    
    final void updateSubtotal() {
    	// Options flagged perNumber are charged once per unit, and the others once per row.
    	// Example: price 20, quantity 2, a perNumber option at 1.5 and another option at 5 give 20
    	// × 2 + 1.5 × 2 + 5 = 48.0, shown as 48.0元.
    	BigDecimal addTypeSub = new BigDecimal("0");
        Set<String> keySet = selectedStuffTypes.keySet();
        for (String groupId : keySet) {
			if (selectedStuffTypes.get(groupId).perNumber) {
				BigDecimal subVal = new BigDecimal(Double.toString(selectedStuffTypes.get(groupId).price));
				addTypeSub = addTypeSub.add(subVal.multiply(new BigDecimal(cartItem.quantity)));
			}else {
				addTypeSub = addTypeSub.add(new BigDecimal(selectedStuffTypes.get(groupId).price));
			}
		}
        
        BigDecimal subTotalDecimal = new BigDecimal(String.valueOf(cartItem.price));
        subTotalDecimal = subTotalDecimal.multiply((new BigDecimal(String.valueOf(cartItem.quantity))));
        subTotalDecimal = subTotalDecimal.add(addTypeSub);
        subtotal = subTotalDecimal.doubleValue();
        this.subtotalView.setText(subtotal.toString() + "元");
        // The listener is told only after subtotal and its label hold the new value.
        listener.onSubtotalChanged();
    }
    
    public Double getSubtotal() {
        return subtotal;
    }

    public HashMap<String, CartOrderItem> getSelectedStuffTypes() {
        return selectedStuffTypes;
    }

    public void bindViews() {
    	View orderItem =  LayoutInflater.from(this.context).inflate(R.layout.cart_settle_item, this, true);
        ((TextView) orderItem.findViewById(R.id.order_label)).setText(cartItem.name);
        ((TextView) orderItem.findViewById(R.id.deal_price)).setText(cartItem.price + "" + "元");
        ((TextView) orderItem.findViewById(R.id.deal_num_prize)).setText(cartItem.quantity +"");
        //设置小计
        subtotalView = ((TextView) orderItem.findViewById(R.id.subtotal));
        stuffTypeLayout = ((LinearLayout) orderItem.findViewById(R.id.ll_stuff_type));
        // Any non-empty option list switches the row to spinners. An empty list gives a fixed
        // subtotal of price times quantity, for example 8.8 × 3 = 26.4.
        if (cartItem.stuffTypes.size() > 0) {
        	 stuffTypeLayout.setVisibility(View.VISIBLE);
        	 addStuffTypeSpinners();
		}else {
            subtotal = (new BigDecimal(String.valueOf(cartItem.price))).multiply((new BigDecimal(cartItem.quantity+""))).doubleValue();
            subtotalView.setText(subtotal + "元");
		}
    }
}
