/*
 * Shows the price of an option picked in a cart item's option spinner and records that choice on
 * the owning CartOrderItemView. The spinner carries its label TextView and its CartItem as view
 * tags. Each selection replaces the stored choice for that cart item and then asks the order view
 * to recompute its subtotal.
 */
package net.teldemex.tg.common.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.math.BigDecimal;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.CartItem;
import net.teldemex.tg.service.model.CartOrderItem;

class CartOrderSelectListener implements AdapterView.OnItemSelectedListener {
	final CartOrderItemView orderView;
	
	CartOrderSelectListener(CartOrderItemView orderView) {
		this.orderView = orderView;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		TextView titleTV = (TextView) parent.getTag(R.id.type_lab_tag);
		CartItem cartItem = (CartItem) parent.getTag(R.id.type_cart_tag);
			
		// A zero price clears the label. A per-number price is multiplied by the order view's
		// quantity, so a price of 2.5 with quantity 3 shows formatPrice("7.5").
		if(cartItem.options.get(position).price.doubleValue() != 0){
			if(cartItem.options.get(position).perNumber) {
				// The value goes through Double.toString into BigDecimal, so the product uses the
				// short decimal form rather than the binary double's exact expansion.
				titleTV.setText(ToastUtil.formatPrice(
						new BigDecimal(Double.toString(cartItem.options.get(position).price.doubleValue())).multiply(new BigDecimal(orderView.cartItem.quantity)).toString())+"");
			}else{	
				titleTV.setText(ToastUtil.formatPrice(cartItem.options.get(position).price+"")+"");
			}
		} else {
			titleTV.setText("");
		}
		CartOrderItem item = new CartOrderItem();
		item.id = cartItem.options.get(position).id;
		item.catId = cartItem.options.get(position).catId;
		item.name = cartItem.name + "/" + cartItem.options.get(position).name;
		item.perNumber = cartItem.options.get(position).perNumber;
		item.price = cartItem.options.get(position).price;
		// The map is keyed by cart item id, so a later selection for the same item overwrites the
		// earlier one.
		orderView.selectedStuffTypes.put(cartItem.id, item);
		
		// This runs after the put, so the subtotal includes the option just chosen.
		orderView.updateSubtotal();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
