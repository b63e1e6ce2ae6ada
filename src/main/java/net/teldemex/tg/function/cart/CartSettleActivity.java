/*
 * Builds the order-settlement screen from the Cart passed in the intent: one CartOrderItemView per
 * cart item, the bound phone and a running total. orderItemViews is kept in the same order as
 * cartData.items, and submitOrder relies on that when it reads each item's selected attributes by
 * index. Submitting from the submit view or from title button 5 first checks the current user.
 * With no phone the bind-phone dialog appears, otherwise submitOrder posts product, amount and
 * attribute parameters to SettleCartTask. updateTotal, the TotalChangeListener callback, sums the
 * views' subtotals.
 */
package net.teldemex.tg.function.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gou00.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.common.views.CartOrderItemView;
import net.teldemex.tg.common.views.TotalChangeListener;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartGoods;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.UserInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CartSettleActivity extends BaseActivity  implements TotalChangeListener {
	
	Cart cartData;
	private LinearLayout itemContainer;
	private TextView phoneText;
	private TextView bindPhoneText;
	private LinearLayout changePhoneView;
	private TextView totalText;
	private View submitView;
	Dialog bindPhoneDialog;
	/**
	 * Maps product id to that item's chosen attributes, excluding id -1, with the price charged;
	 * rebuilt on each submitOrder.
	 */
	HashMap<String, ArrayList<CartOrderItem>> itemAttrs = new HashMap<String, ArrayList<CartOrderItem>>();

	private List<CartOrderItemView> orderItemViews = new ArrayList<CartOrderItemView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cart_settle);
		setBackTitle(R.string.submit_order);
		setRightButton("");
		cartData = (Cart)getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
		
		itemContainer = (LinearLayout)findViewById(R.id.cart_deal_container);
		
		changePhoneView = (LinearLayout)findViewById(R.id.change_phone);
		changePhoneView.setOnClickListener(new ChangePhoneClickListener(this));
		phoneText = (TextView)findViewById(R.id.phone);
		bindPhoneText = (TextView)findViewById(R.id.bind_phone);
		totalText = (TextView)findViewById(R.id.total);
		// Built once and reused; its positive button goes through onTitleButtonClick(5), which
		// checks the phone again and either shows this dialog or submits.
		bindPhoneDialog = new AlertDialog.Builder(this)
		.setMessage("请您先绑定手机号")
		.setPositiveButton("", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onTitleButtonClick(5);
			}
		})
		.create();

		submitView =findViewById(R.id.submit);
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfo user = ServiceHolder.getService(CartSettleActivity.this);
				// With no user, tapping submit does nothing.
				if (user!=null) {
					if(user.phone == null){
						bindPhoneDialog.show();

					}else{
						submitOrder();
					}
				}	
			}
		});
		renderItems();
		showPhone();
	}

	private void renderItems(){
		// Each view is added both to the layout and to orderItemViews in cart order, so index i in
		// both refers to the same item; the total is computed once all views exist.
		if(cartData != null && cartData.items != null){
			for(CartGoods item : cartData.items){
				CartOrderItemView view = new CartOrderItemView(this, item);
				itemContainer.addView(view);
				orderItemViews.add(view);
			}
			updateTotal();
		}
	}
	private void showPhone(){
		UserInfo user = ServiceHolder.getService(this);
	    // Both branches make bindPhoneText visible; only when a phone exists is its label changed
	    // and the formatted number shown.
	    if(user != null){
	    	if(user.phone != null){
	    		bindPhoneText.setText(getString(R.string.buy_bind_new_phone_lab));
	    		bindPhoneText.setVisibility(View.VISIBLE);
	    		phoneText.setText(ToastUtil.formatPhone(user.phone));
	    	}else{
	    		bindPhoneText.setVisibility(View.VISIBLE);
	    	}
	    }
	}
   
    final void submitOrder(){
    	showProgress("正在提交,请稍后...");
    	SettleCartTask task = new SettleCartTask(this);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Cleared first so attributes from an earlier submit do not carry over.
		itemAttrs.clear();
		int size = cartData.items.size();
		for(int i =0;i<size;i++){
			// Parameters are grouped by item index, e.g. item 0 sends params[0][product] and
			// params[0][amount].
			String used = "params[" + i + "]";
			params.add(new BasicNameValuePair(used + "[product]", cartData.items.get(i).id));
			params.add(new BasicNameValuePair(used + "[amount]", String.valueOf(cartData.items.get(i).quantity)));
			// Reads the view at the same index as the cart item, relying on the order kept by
			// renderItems.
			HashMap<String,CartOrderItem> hashMap = orderItemViews.get(i).
					getSelectedStuffTypes();
			// Attributes are sent only for items of type stuff that have a selection; each
			// selected attribute is posted as params[i][attrs][key], including id -1.
			if(cartData.items.get(i).type.equals("stuff")
					&& hashMap.size() > 0) {
				ArrayList<CartOrderItem> array = new ArrayList<CartOrderItem>();
				for(String key:hashMap.keySet()){
					params.add(new BasicNameValuePair(used + "[attrs]["+
							key+"]", hashMap.get(key).id));
					// Entries with id -1 are still posted above but are left out of itemAttrs.
					if(!hashMap.get(key).id.equals("-1")) {
						CartOrderItem item = new CartOrderItem();
						item.name = hashMap.get(key).name;
						item.id = hashMap.get(key).id;
						// per-unit attributes are charged for each piece ordered
						if (hashMap.get(key).perNumber) {
							// e.g. a per-unit price of 2.5 on a quantity of 3 records 7.5.
							double price = hashMap.get(key).price;
							item.price = price * cartData.items.get(i).quantity;
						}else{
							item.price = hashMap.get(key).price;
						}
						array.add(item);
					}
				}
				// An item whose selections are all -1 still gets an empty list here.
				itemAttrs.put(cartData.items.get(i).id, array);
			}
		}
		task.execute(params);
    }
    
	@Override
	protected void onTitleButtonClick(int tabPosition) {
		// Button 5 runs the same phone check as the submit view; every other button goes to the
		// base class.
		if(tabPosition == 5){
			UserInfo user = ServiceHolder.getService(this);
			if (user!=null) {
				if(user.phone == null){
					bindPhoneDialog.show();
				}else{
					submitOrder();
				}
			}		
		}else{
		super.onTitleButtonClick(tabPosition);
	   }
	}
	
	@Override
	public void updateTotal() {
		// Building each BigDecimal from the string form of a double subtotal keeps the sum
		// decimal, e.g. 0.1 and 0.2 total 0.3 rather than 0.30000000000000004.
		BigDecimal totalDecimal = new BigDecimal("0");
		for(CartOrderItemView view : orderItemViews){
			// Null entries in the view list are skipped rather than counted.
			if(view != null) {
				totalDecimal = totalDecimal.add(new BigDecimal(String.valueOf(view.getSubtotal())));
			}
		}
		totalText.setText(totalDecimal.toString() + "");
	}
	

}
