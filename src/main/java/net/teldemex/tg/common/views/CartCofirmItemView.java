/*
 * Read-only cart confirmation row that shows a goods name, unit price, quantity and subtotal,
 * optionally followed by one line per chosen option. The constructor stores the goods and options,
 * then bindViews inflates the row and chooses between the option path and a plain
 * price-times-quantity subtotal. Sums are built with BigDecimal from decimal strings, and the
 * result is shown with a 元 suffix.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gou00.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.CartGoods;
import net.teldemex.tg.service.model.CartOrderItem;

public class CartCofirmItemView extends LinearLayout {
	private CartGoods cartItem;
	private Context context;
	private TextView subtotalView;// 小计金额
	private LinearLayout stuffTypeLayout;
	private Double subtotal = 0.0;
	private ArrayList<CartOrderItem> stuffTypes;

	public CartCofirmItemView(Context context, CartGoods cartItem, ArrayList<CartOrderItem> stuffTypes) {
		super(context);
		this.context = context;
		this.cartItem = cartItem;
		this.stuffTypes = stuffTypes;
		bindViews();
	}

	public CartCofirmItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bindViews();
	}

	private void addStuffTypeViews() {
		for (CartOrderItem stuffType : stuffTypes) {
			View cartOrderItem = LayoutInflater.from(this.context).inflate(R.layout.stuff_type_show_item, null);
			cartOrderItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			((TextView) cartOrderItem.findViewById(R.id.deal_type_sub_lab)).setText(stuffType.name);
			// An option with price 0 shows no amount and adds nothing. Any other option adds its
			// price once, whatever the quantity.
			if (stuffType.price != 0) {
				((TextView) cartOrderItem.findViewById(R.id.deal_type_sub_money)).setText(ToastUtil.formatPrice(stuffType.price + "")
						+ "元");
				// Building each BigDecimal from the value's string form keeps a sum like 0.1 + 0.2
				// at 0.3, without binary rounding.
				subtotal = (new BigDecimal(subtotal + "")).add(new BigDecimal(stuffType.price + "")).doubleValue();
			}
			this.stuffTypeLayout.addView(cartOrderItem);
		}
		// Example: price 10, quantity 3 and option prices 2.5 and 0 give 2.5 + 10 × 3 = 32.5,
		// shown as 32.5元.
		BigDecimal subTotalDecimal = new BigDecimal(subtotal + "");
		subTotalDecimal = subTotalDecimal.add((new BigDecimal(cartItem.price + "")).multiply(new BigDecimal(cartItem.quantity
				+ "")));
		subtotal = subTotalDecimal.doubleValue();
		subtotalView.setText(subtotal + "元");
	}

	public void bindViews() {
		View orderItem = LayoutInflater.from(context).inflate(R.layout.cart_settle_item, this, true);

		((TextView) orderItem.findViewById(R.id.order_label)).setText(cartItem.name);
		((TextView) orderItem.findViewById(R.id.deal_price)).setText(cartItem.price + "" + "元");
		((TextView) orderItem.findViewById(R.id.deal_num_prize)).setText(cartItem.quantity + "");
		// 设置小计
		subtotalView = ((TextView) orderItem.findViewById(R.id.subtotal));
		stuffTypeLayout = (LinearLayout) orderItem.findViewById(R.id.ll_stuff_type);
		// Option lines appear only for goods of type "stuff" with a non-empty option list.
		// Otherwise the subtotal is just price times quantity, for example 12.5 × 2 = 25.0.
		if (cartItem.type.equals("stuff") && stuffTypes != null && stuffTypes.size() > 0) {
			stuffTypeLayout.setVisibility(View.VISIBLE);
			addStuffTypeViews();
		} else {
			subtotal = (new BigDecimal(cartItem.price + "")).multiply(new BigDecimal(cartItem.quantity + "")).doubleValue();
			subtotalView.setText(subtotal + "元");
		}
	}
}
