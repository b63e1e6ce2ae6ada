/*
 * Shows the shopping cart as a paged list and sends cart changes to background tasks. The Cart
 * object in cartData goes to CartAdapter, and the load, add and remove tasks are each given this
 * activity. onCreate starts the first load with loadPage. loadData passes the parameters to
 * LoadCartTask, and onLoadMore asks for the next page once the list is scrolled to its end.
 * Quantity changes and deletions from the adapter come back through the CartChangeListener
 * methods. Each shows progress and sends the product id to AddCartTask or RemoveCartTask. Submit
 * hands cartData to the settle screen.
 */
package net.teldemex.tg.function.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.views.base.BaseListActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Cart;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CartListActivity extends BaseListActivity implements CartChangeListener{
	
	Context context = this;
	CartAdapter cartAdapter;
	Cart cartData = new Cart();
	Button submitButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.cart_list);
		
		getIntent().getIntExtra("net.teldemex.tg.intent.extra.ARG1", 0);
		// When opened from a tab the screen shows a back-style title, otherwise a main title.
		boolean fromTab = getIntent().getBooleanExtra("net.teldemex.tg.intent.extra.ARG1", false);
		if(fromTab){
			setBackTitle(R.string.shoping_cart);
		}else{
			setMainTitle(R.string.shoping_cart);
		}
		setPullListView(findViewById(R.id.order_list));
		
		super.onCreate(savedInstanceState);
		
		submitButton = (Button)this.findViewById(R.id.submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CartSettleActivity.class);
				// The cart is passed as a serializable extra, and CartSettleActivity reads it back
				// from the same key.
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA", cartData);
				startActivity(intent);
			}
		});
		
	
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// List positions are offset by one from items, so pos 1 opens items[0], pos equal
				// to items.size() opens the last item, and pos 0 is ignored.
				if(pos <= cartData.items.size() && pos > 0){
					Intent intent = new Intent(context, 
							DealDetailActivity.class);
					intent.putExtra("net.teldemex.tg.intent.extra.DEALID", cartData.items.get(pos-1).id);
					// Started for a result so that onActivityResult can refresh the cart when the
					// detail screen returns RESULT_OK.
					startActivityForResult(intent, 0);
				}
			}
		});
		cartAdapter = new CartAdapter(context, cartData, this);
		bindAdapter(cartAdapter);
		loadPage(true, null);


		
	}

	@Override
	protected void resetData() {
		// Gives the adapter a fresh empty Cart, while the cartData field keeps its current object.
		cartAdapter.setCart(new Cart());		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			refresh();
		}
	}

	@Override
	protected void loadData(List<NameValuePair> params) {
		// Copies the given parameters into a new list, so a null params still hands LoadCartTask
		// an empty list.
		List<NameValuePair> realParams = new ArrayList<NameValuePair>();
		if(params != null){
			realParams.addAll(params);
		}
		LoadCartTask load = new LoadCartTask(this);
		load.execute(realParams);
	}

	@Override
	protected void onLoadMore(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (cartData != null) {
			// With a page size of 0 no next page is requested, whatever the scroll position.
			if ((cartData.pageSize == 0)) {
				return;
			}
			// Loads more only past the first page and when the last row is visible, e.g. pageSize
			// 10, 15 rows, first visible 5 and 10 visible gives 15 - (5 + 10) = 0.
			if ((totalItemCount > cartData.pageSize)
					&& (totalItemCount - (firstVisibleItem + visibleItemCount) == 0)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The next page is one past the current one, e.g. page 2 sends page=3.
				int nextPage = cartData.page;
				nextPage++;
				params.add(new BasicNameValuePair("page", "" + nextPage));
				loadPage(false, params);
			}
		}
	}
	
	
	@Override
	public void updateNum(int itemPosition, int num) {
		showProgress("");
		AddCartTask task = new AddCartTask(this, this, itemPosition, num);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("product_id", cartData.items.get(itemPosition).id));
		data.add(new BasicNameValuePair("cart_num", String.valueOf(num)));
		task.execute(data);
	}


	@Override
	public void deleteItem(final int itemPosition) {
		showProgress("");
		AddCartTask task = new AddCartTask(this, this, itemPosition, 0);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("product_id", cartData.items.get(itemPosition).id));
		task.execute(data);
	}
	
	/**
	 * Posts the item's product_id and cnInc, unchanged, as reduce to RemoveCartTask.
	 */
	final void reduceItem(int position, String cnInc) {
		showProgress("");
		RemoveCartTask task = new RemoveCartTask(this, this, position, cnInc);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("product_id", cartData.items.get(position).id));
		data.add(new BasicNameValuePair("reduce", cnInc));
		task.execute(data);
	}

	
	@Override
	public void onNumChanged(final int position, final String cnInc) {
		// A value of "0" first asks the user to confirm deleting the item; the positive button
		// dismisses and calls reduceItem with the same values, and the negative button only
		// dismisses.
		if(cnInc.equals("0")){
			new AlertDialog.Builder(this)
			.setMessage("确认要删除这个商品吗？")
			.setCancelable(false)
			.setPositiveButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					reduceItem(position, cnInc);
				}
			})
			.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).show();
			// Returns so that reduceItem runs only after confirmation in the zero case.
			return;
		}
		reduceItem(position, cnInc);
	}

}
