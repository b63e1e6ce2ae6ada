package net.teldemex.tg.function.order;

import android.app.Activity;
import android.os.Bundle;

import cn.gou00.www.R;

/**
 * My orders: the order-list page (OrderListFragment) of the user's orders.
 */
public class OrderListTabActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_tab);
		// Only on first creation. After a restore the FragmentManager brings the fragment back,
		// and adding it again would stack two pages.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.order_list_page, new OrderListFragment()).commit();
		}
	}
}
