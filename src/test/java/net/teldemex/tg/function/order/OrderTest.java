/*
 * Exercises the ordering screens: the buy form's quantity cap and option totals, the visitor
 * phone-and-code gate, order confirmation with an address and an express choice, the order list,
 * and the refund web page. Several screens' background tasks end on the toast or dialog text
 * HIDDEN_LITERAL_STOP. The tests assert that text, then do by hand what the task would do next
 * (showDeal, bindOrder, assigning orderPage) before driving the rest of the screen. Orders the
 * screens submit are read back from server.seed, which holds the server's live data.
 */
package net.teldemex.tg.function.order;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static net.teldemex.tg.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.gou00.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.AccountTest;
import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.adress.ExpresesActivirty;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * This text is asserted to show that a task reached the point where it stops.
	 */
	private static final String HIDDEN_LITERAL_STOP = "服务器返回未知错误";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	/**
	 * Builds the screen through Robolectric's setup(), which runs create, start and resume. It
	 * then calls settle() before returning, so whatever the screen starts on creation has run
	 * before the caller asserts.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The buy form as a user opens it; its deal load stops at the blank parameter name. */
	private SubmitOrderActivity buyForm(String dealId) {
		// Only the id is set, because the form asks the server for the rest.
		Product deal = new Product();
		deal.id = dealId;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.startPurchase(host, deal);
		SubmitOrderActivity buy = open(SubmitOrderActivity.class, shadowOf(host).getNextStartedActivity());
		// For each id these tests use, the form's own load ends on this toast. Every caller
		// therefore gets a form with no deal shown and must call showDeal.
		assertEquals("团购不存在或已下架", ShadowToast.getTextOfLatestToast());
		return buy;
	}

	/** What DealInfoLoadTask does past its stop: the deal as the server has it, shown on the form. */
	private static void showDeal(SubmitOrderActivity buy, String dealId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", dealId));
		// Fetches the deal with the same id pair the form would send, then runs the two display
		// steps in the order setupDealDisplay, showDealInfo.
		buy.deal = ApiClient.getInstance(buy).fetchProductDetail(pairs).product;
		buy.setupDealDisplay();
		buy.showDealInfo();
		settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private JSONObject lastOrder() throws Exception {
		// The newest order is the last element of the seed's orders array, so this reads what the
		// latest submit wrote.
		return server.seed.getJSONArray("orders").getJSONObject(server.seed.getJSONArray("orders").length() - 1);
	}

	@Test
	public void buyFormLimitsTheQuantityAndTotalsOptionsTheWayTheServerDoes() throws Exception {
		AccountTest.login("demo", "123456");
		SubmitOrderActivity buy = buyForm("1004");
		showDeal(buy, "1004");
		// Deal 1004 at one unit, with no option chosen, shows its base price of 59.
		assertEquals("59元", text(buy, R.id.subtotal));
		for (int i = 0; i < 3; i++) {
			buy.findViewById(R.id.increase_goods_num).performClick();
		}
		// Three clicks reach 3 and turn the plus button off, so 3 is the cap. Typing 10 is then
		// pulled back to 3.
		assertEquals("3", buy.numCountView.numInput.getText().toString());
		assertFalse("at most oncemax", buy.findViewById(R.id.increase_goods_num).isEnabled());
		buy.numCountView.numInput.setText("10");
		assertEquals("3", buy.numCountView.numInput.getText().toString());

		// Each child of ll_stuff_type holds one option spinner. Picking entry 1 in the first two
		// adds a 5-per-unit extra and a 10 one-off extra: 59 × 3 + 5 × 3 + 10 = 177 + 15 + 10 =
		// 202.
		LinearLayout options = (LinearLayout) buy.findViewById(R.id.ll_stuff_type);
		((Spinner) options.getChildAt(0).findViewById(R.id.deal_type_sub_spi)).setSelection(1);
		((Spinner) options.getChildAt(1).findViewById(R.id.deal_type_sub_spi)).setSelection(1);
		settle();
		assertEquals("59 x 3 + 5 x 3 per unit + 10 once", "202元", text(buy, R.id.subtotal));

		// The submit still writes the order with the form's 202 as totalprice to two decimals, and
		// only then does its task stop on HIDDEN_LITERAL_STOP.
		buy.submit();
		settle();
		assertEquals("202.00", lastOrder().getString("totalprice"));
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());

		// Two units of deal 1001 come to 188 on the form, and the server stores the same figure as
		// 188.00, so both sides price the cut the same way.
		buy = buyForm("1001");
		showDeal(buy, "1001");
		buy.findViewById(R.id.increase_goods_num).performClick();
		assertEquals("the first cut applies per unit", "188元", text(buy, R.id.subtotal));
		buy.submit();
		settle();
		assertEquals("188.00", lastOrder().getString("totalprice"));

		// Surplus is set to 2 on the second seeded deal, which this test opens as 1002. With no
		// purchase limit, one click reaches the stock of 2 and turns the plus button off.
		server.seed.getJSONArray("deals").getJSONObject(1).put("surplus", 2);
		buy = buyForm("1002");
		showDeal(buy, "1002");
		buy.findViewById(R.id.increase_goods_num).performClick();
		assertFalse("no limit, at most what is left", buy.findViewById(R.id.increase_goods_num).isEnabled());
	}

	@Test
	public void visitorMustGiveAPhoneAndASentCodeFirst() {
		SubmitOrderActivity buy = buyForm("1001");
		showDeal(buy, "1001");
		// Switches the form to the fields a visitor fills in. Submit checks first for an empty
		// phone, then for a code having been sent.
		buy.showQuickLoginView();
		buy.submit();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(buy, R.id.quick_phone, "13900000005");
		buy.submit();
		assertEquals(buy.getString(R.string.signup_send_first), ShadowToast.getTextOfLatestToast());
		assertTrue(buy.findViewById(R.id.get_code).isEnabled());
		// The request does reach the server, which keeps a code for the number. Its reply still
		// ends in an alert with HIDDEN_LITERAL_STOP, so codeSent stays false.
		click(buy, R.id.get_code);
		assertTrue("the server sent a code", server.codes.containsKey("13900000005"));
		assertEquals(HIDDEN_LITERAL_STOP, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(buy.codeSent);
		// past PhoneVerifyTask's stop the countdown starts; a phone edited meanwhile keeps the button off
		buy.onTimerMessage(0);
		type(buy, R.id.quick_phone, "13900000006");
		assertFalse(buy.findViewById(R.id.get_code).isEnabled());
	}

	@Test
	public void confirmOrderStopsAtTheHiddenLiteralsOfItsTasks() throws Exception {
		AccountTest.login("demo", "123456");
		// Seeds an order for user 1 at 99.00 on deal 1001 with an empty type. The returned row is
		// the object the server updates, so later asserts read addressid, express and paytype from
		// it directly.
		JSONObject row = server.addOrder("1", "99.00", "", "1001");
		Order order = new Order();
		order.orderId = row.getString("orderid");
		order.totalPrice = "99.00";
		Product deal = new Product();
		deal.id = "1001";
		ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent().putExtra("net.teldemex.tg.intent.extra.ORDER", order)
				.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", deal));
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());

		// The address pick is requested with TYPE 0. The returned address is sent to the server
		// straight away (addressid becomes 7), while the label still shows buy_address_no_choose.
		click(confirm, R.id.address_container);
		Intent addresses = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(Integer.valueOf(0), addresses.getExtras().get("net.teldemex.tg.intent.extra.TYPE"));
		Address address = new Address();
		address.id = "7";
		shadowOf(confirm).receiveResult(addresses, Activity.RESULT_OK, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_CONSIGNEE", address));
		settle();
		assertEquals("7", row.getString("addressid"));
		assertEquals(confirm.getString(R.string.buy_address_no_choose), confirm.addressText.getText().toString());

		click(confirm, R.id.express_container);
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		// The express list runs for real: item 1 is picked, use_express sets the list's result,
		// and that result intent is passed back to the confirm screen.
		ExpresesActivirty expresses = open(ExpresesActivirty.class, pick);
		((ListView) expresses.findViewById(R.id.list)).performItemClick(null, 1, 1);
		click(expresses, R.id.use_express);
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(expresses).getResultIntent());
		settle();
		assertEquals("2", row.getString("express"));
		assertEquals("顺丰速运", confirm.expressText.getText().toString());
		// A second tap on the express row sends the chosen fee, id 2, back to the list.
		click(confirm, R.id.express_container);
		assertEquals("the chosen one is handed back", "2", ((net.teldemex.tg.service.model.ExpressFee) shadowOf(confirm).getNextStartedActivityForResult().intent
				.getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_EXPRESS")).id);

		// past LoadOrderTask's stop: the balance is offered by the tips of the "self" method
		confirm.selfItem = "使用账户余额支付";
		confirm.bindOrder();
		assertEquals("使用账户余额支付", text(confirm, R.id.balance));
		click(confirm, R.id.balance);
		click(confirm, R.id.submit);
		assertEquals("self", row.getString("paytype"));
	}

	@Test
	public void myOrdersStopAtTheHiddenLiteral() throws Exception {
		AccountTest.login("demo", "123456");
		server.addOrder("1", "99.00", "", "1001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// launch only queues the intent, so the list screen is built from it.
		ToastUtil.launch(host, OrderListTabActivity.class);
		Activity orders = open(OrderListTabActivity.class, shadowOf(host).getNextStartedActivity());
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		// The loading view is hidden even though the list load stopped.
		assertEquals(View.GONE, orders.findViewById(R.id.loading).getVisibility());

		// past OrderListLoader's stop: the page as the server has it
		OrderListFragment page = (OrderListFragment) orders.getFragmentManager().findFragmentById(R.id.order_list_page);
		page.orderPage = ApiClient.getInstance(orders).fetchOrderList(new ArrayList<NameValuePair>()).orderPage;
		page.orderAdapter.setItems(page.orderPage);
		ListView list = (ListView) orders.findViewById(R.id.list);
		// An unpaid order opens ConfirmPayOrderAty with the whole Order. Once pay is "1", the same
		// tap opens RefundOrderActivity with just the order id as a string.
		list.performItemClick(null, 0, 0);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(ConfirmPayOrderAty.class.getName(), pay.getComponent().getClassName());
		assertEquals("1000001", ((Order) pay.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER")).orderId);
		page.orderPage.items.get(0).pay = "1";
		list.performItemClick(null, 0, 0);
		Intent refund = shadowOf(orders).getNextStartedActivity();
		assertEquals(RefundOrderActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals("1000001", refund.getStringExtra("net.teldemex.tg.intent.extra.ORDER"));

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// onScroll(list, 0, 1, 1) means one item visible out of one, so the end of the list is in
		// view. With total 1 everything is shown and refreshing stays true. Once total is 2, the
		// same scroll sets it to false.
		page.refreshing = true;
		scroll.onScroll(list, 0, 1, 1);
		assertTrue("all shown, nothing more to load", page.refreshing);
		page.orderPage.total = 2;
		scroll.onScroll(list, 0, 1, 1);
		assertFalse("the next page loads", page.refreshing);
	}

	@Test
	public void refundPageCarriesTheOrderAndTheToken() {
		// The refund screen takes the order id as a plain string extra, not an Order.
		RefundOrderActivity refund = open(RefundOrderActivity.class, new Intent().putExtra("net.teldemex.tg.intent.extra.ORDER", "1000001"));
		ShadowWebView web = shadowOf((android.webkit.WebView) refund.findViewById(R.id.webview));
		String token = net.teldemex.tg.common.convert.ValueConverter.getInstance(RuntimeEnvironment.getApplication()).getToken();
		// The loaded URL must be HTTPS and end with the order id and the saved token as query
		// values. The second assert makes sure the token is not empty, so the suffix check means
		// something.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://") && web.getLastLoadedUrl().endsWith("oid=1000001&token=" + token));
		assertTrue(token.length() > 0);
		// shouldOverrideUrlLoading returns false for the shop's refund step, so the WebView loads
		// it itself, and true for another host.
		assertFalse("the shop's own page loads in the view", web.getWebViewClient().shouldOverrideUrlLoading(null, "https://www.shop.example/index.php?mod=refund&step=2"));
		assertTrue("another page gets no bridge", web.getWebViewClient().shouldOverrideUrlLoading(null, "http://elsewhere.example/"));
	}
}
