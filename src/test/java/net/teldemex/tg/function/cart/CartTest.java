/*
 * Runs the shopping cart flow under Robolectric against a fresh StubServer with the demo user
 * logged in, and reads the seed's carts after each step to confirm the change reached the server.
 * One test adds a deal twice from its page, then raises, lowers, types in and removes its quantity
 * through the cart's row controls. The other test seeds two cart lines and totals the settle
 * screen's chosen options. It then follows the order into the confirmation screen, where the
 * requests end with the HIDDEN_LITERAL_STOP toast.
 */
package net.teldemex.tg.function.cart;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gou00.www.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.teldemex.tg.AccountTest;
import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.function.deal.DealTest;
import net.teldemex.tg.server.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * The toast the confirmation screen shows where its requests stop; the second test expects it
	 * twice.
	 */
	private static final String HIDDEN_LITERAL_STOP = "服务器返回未知错误";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
		AccountTest.login("demo", "123456");
	}

	/**
	 * Returns the num of the first seed cart line with this pid, or 0 when there is none, so a
	 * removed item reads as 0.
	 */
	private int inCart(String pid) throws Exception {
		JSONArray carts = server.seed.getJSONArray("carts");
		for (int i = 0; i < carts.length(); i++) {
			if (carts.getJSONObject(i).getString("pid").equals(pid)) {
				return carts.getJSONObject(i).getInt("num");
			}
		}
		return 0;
	}

	/** The cart's row at the position, under the list's pull header. */
	private static View row(CartListActivity cart, int position) {
		// The list creates its child views only once it has been measured and laid out. The
		// position is offset by the header count because the pull-to-refresh list puts its header
		// first.
		ListView list = ((PullToRefreshListView) cart.findViewById(R.id.order_list)).getRefreshableView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position + list.getHeaderViewsCount());
	}

	private static CartListActivity openCart() {
		// Opens the cart through the app's helper from a blank host, and builds the cart screen
		// from the intent that helper started.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openCart(host);
		CartListActivity cart = Robolectric.buildActivity(CartListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		settle();
		return cart;
	}

	@Test
	public void addFromTheDealThenChangeAndRemoveInTheCart() throws Exception {
		DealDetailActivity page = DealTest.openDeal("1001");
		assertEquals(View.VISIBLE, page.findViewById(R.id.root_cart_view).getVisibility());
		// Two taps add two units, and the server line reads 2 afterwards.
		click(page, R.id.add_cart);
		click(page, R.id.add_cart);
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(2, inCart("1001"));

		CartListActivity cart = openCart();
		assertEquals(2, cart.cartData.items.get(0).quantity.intValue());
		// Each plus or minus tap sends the change to the server; settle waits for the reply, which
		// also updates the local quantity.
		row(cart, 0).findViewById(R.id.increase_goods_num).performClick();
		settle();
		assertEquals(3, inCart("1001"));
		assertEquals(3, cart.cartData.items.get(0).quantity.intValue());
		row(cart, 0).findViewById(R.id.decrease_goods_num).performClick();
		settle();
		assertEquals(2, inCart("1001"));

		row(cart, 0).findViewById(R.id.goods_num).performClick();
		// Typing 9 goes over the limit of 5, so a toast appears and the field is set back to "5";
		// submitting then stores 5.
		cart.cartAdapter.quantityInput.setText("9");
		assertEquals("最多只能购买5件", ShadowToast.getTextOfLatestToast());
		assertEquals("5", cart.cartAdapter.quantityInput.getText().toString());
		cart.cartAdapter.dialog.findViewById(R.id.submit).performClick();
		settle();
		assertEquals(5, inCart("1001"));

		// Deleting a row asks for confirmation first; the positive button clears the line both on
		// the server and in the local cart data.
		row(cart, 0).findViewById(R.id.del_cart).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, inCart("1001"));
		assertEquals(0, cart.cartData.items.size());
	}

	@Test
	public void settleTotalsTheOptionsThenTheConfirmationStopsAtTheHiddenLiteral() throws Exception {
		// Two lines for user 1: product 1004 twice and product 1002 once.
		server.seed.getJSONArray("carts").put(new org.json.JSONObject().put("uid", "1").put("pid", "1004").put("num", 2))
				.put(new org.json.JSONObject().put("uid", "1").put("pid", "1002").put("num", 1));
		CartListActivity cart = openCart();
		assertEquals(2, cart.cartData.items.size());
		click(cart, R.id.submit);
		CartSettleActivity settle = Robolectric.buildActivity(CartSettleActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		settle();
		// Picks entry 1 in each cart line's option spinner.
		LinearLayout options = (LinearLayout) settle.findViewById(R.id.cart_deal_container).findViewById(R.id.ll_stuff_type);
		((Spinner) options.getChildAt(0).findViewById(R.id.deal_type_sub_spi)).setSelection(1);
		((Spinner) options.getChildAt(1).findViewById(R.id.deal_type_sub_spi)).setSelection(1);
		settle();
		// Traced through the message: 59 × 2 = 118, plus 5 × 2 = 10, plus a one-time 10, plus 39,
		// gives 177.0.
		assertEquals("59 x 2 + 5 x 2 + 10 once, and 39", "177.0", ((TextView) settle.findViewById(R.id.total)).getText().toString());

		click(settle, R.id.submit);
		Intent confirm = shadowOf(settle).getNextStartedActivity();
		net.teldemex.tg.service.model.Order order = (net.teldemex.tg.service.model.Order) confirm.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		// The order carries the same total with two decimals, and placing it empties the cart on
		// the server.
		assertEquals("177.00", order.totalPrice);
		assertEquals("the cart is ordered", 0, server.seed.getJSONArray("carts").length());
		CartConfirmActivity pay = Robolectric.buildActivity(CartConfirmActivity.class, confirm).setup().get();
		settle();
		// The confirmation screen shows the stop toast but stays open, so the test can go on with
		// it.
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		click(pay, R.id.express_container);
		// The express picker is started with the order's id as its ORDER extra.
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(order.orderId, pick.getStringExtra("net.teldemex.tg.intent.extra.ORDER"));
		net.teldemex.tg.service.model.ExpressFee fast = new net.teldemex.tg.service.model.ExpressFee();
		fast.id = "2";
		fast.name = "顺丰速运";
		// Returning the option with id 2 makes the screen store it on the server's first order.
		shadowOf(pay).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS", fast));
		settle();
		assertEquals("2", server.seed.getJSONArray("orders").getJSONObject(0).getString("express"));

		// no method came (PaymentMethodsTask's stop): paying asks past SubmitPaymentTask's stop for the order's status
		click(pay, R.id.submit);
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// Calls the response handler directly with an empty answer; the one extra toast shows that
		// the order status request that follows it ran.
		new SubmitPaymentTask(pay).handlePaymentResponse("");
		settle();
		assertEquals("OrderStatusTask answered", toasts + 1, ShadowToast.shownToastCount());
	}
}
