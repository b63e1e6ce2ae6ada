/*
 * Covers paying: an order paid from the wallet, an account top-up, the purchase-result poll, a
 * seller pay-bill, and the seller detail screen. Every test logs in as demo on a fresh server. The
 * wallet balance and order rows are read back from server.seed to show what the server really
 * changed. Where a screen's load task ends on HIDDEN_LITERAL_STOP, the test assigns the fields
 * that task would set, calls the screen's display method itself, and then drives the buttons.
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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.AccountTest;
import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.PayResultActivity;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.function.account.AccountRechargeActivity;
import net.teldemex.tg.function.account.RechargeResultActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.SellerInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** What the tasks show when a hidden success literal turns an "ok" answer away. */
	private static final String HIDDEN_LITERAL_STOP = "服务器返回未知错误";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
		AccountTest.login("demo", "123456");
	}

	/**
	 * Seeds an order for user 1 on deal 1001. It returns a model with only the order id and the
	 * total set, which is all the pay screens are opened with here.
	 */
	private Order order(String total, String type) throws Exception {
		JSONObject row = server.addOrder("1", total, type, "1001");
		Order order = new Order();
		order.orderId = row.getString("orderid");
		order.totalPrice = total;
		return order;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	private static Intent with(Order order) {
		return new Intent().putExtra("net.teldemex.tg.intent.extra.ORDER", order);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String balance() throws Exception {
		// Reads money of users[0] from the server's data rather than the app, so it reflects a
		// real debit or credit.
		return server.seed.getJSONArray("users").getJSONObject(0).getString("money");
	}

	@Test
	public void payAnOrderStopsAtTheHiddenLiteralWhileTheWalletPaysForReal() throws Exception {
		Order order = order("20.00", "");
		ConfirmPayOrderAty pay = open(ConfirmPayOrderAty.class, with(order));
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		// The content stays hidden because the load stopped.
		assertEquals(View.GONE, pay.contentView.getVisibility());
		// past LoadPayOrderTask's stop: the balance is offered by the tips of the "self" method
		pay.selfItem = "使用账户余额支付";
		pay.bindOrder();
		click(pay, R.id.balance);
		click(pay, R.id.submit);
		assertEquals("self", server.seed.getJSONArray("orders").getJSONObject(0).getString("paytype"));

		// Run by hand, the task debits the wallet from 100.00 to 80.00 for the 20.00 order and
		// sets pay to 1. It still ends on HIDDEN_LITERAL_STOP.
		new PayOrderStatusTask(pay).execute();
		settle();
		assertEquals("80.00", balance());
		assertEquals("1", server.seed.getJSONArray("orders").getJSONObject(0).getString("pay"));
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());

		// A 500.00 order is more than the 80.00 left, so the task reports the shortfall and the
		// balance stays 80.00.
		pay.order = order("500.00", "");
		new PayOrderStatusTask(pay).execute();
		settle();
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("80.00", balance());
	}

	@Test
	public void topUpCreatesARechargeThatCountsOnlyOncePaid() throws Exception {
		AccountRechargeActivity recharge = open(AccountRechargeActivity.class, new Intent());
		// Non-numeric input is refused before any order is made. Then 50 yields an order whose
		// total is 50.00.
		type(recharge, R.id.money, "abc");
		click(recharge, R.id.submit);
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.money, "50");
		click(recharge, R.id.submit);
		Intent confirm = shadowOf(recharge).getNextStartedActivity();
		Order order = (Order) confirm.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		assertEquals("50.00", order.totalPrice);
		ConfirmRechargeOrderActivity pay = open(ConfirmRechargeOrderActivity.class, confirm);
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		// past LoadRechargeOrderTask's stop: the methods it loaded are shown, and the order with them
		List<NameValuePair> load = new ArrayList<NameValuePair>();
		load.add(new BasicNameValuePair("listall", "4"));
		load.add(new BasicNameValuePair("order", order.orderId));
		// pay.data is filled from the same listall 4 and order request the load task sends.
		// showItems then shows the order id, the price as ￥50 without decimals, and the submit
		// button.
		pay.data = ApiClient.getInstance(pay).fetchPaymentMethods(load).categoryPage;
		pay.showItems();
		assertEquals(order.orderId, text(pay, R.id.order_id));
		assertEquals("￥50", text(pay, R.id.order_price));
		assertTrue(pay.submitButton.isShown());
		// Submitting before any method is chosen writes alipaymobile as the order's paytype.
		click(pay, R.id.submit);
		assertEquals("alipaymobile", server.seed.getJSONArray("orders").getJSONObject(0).getString("paytype"));
		// past RechargeDispatchTask's stop, a method with no task of its own ends the submit
		pay.payType = "wxapppay";
		pay.findViewById(R.id.submit).performClick();
		// An empty reply for wxapppay leaves the latest dialog closed.
		new RechargeDispatchTask(pay).handleRechargeData("");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		settle();

		// The result screen asks the server about the order. It reads failure while the order is
		// unpaid and success after markPaid. The balance is then 150.00, which is 100.00 plus the
		// 50.00 top-up.
		assertEquals("支付失败", text(open(RechargeResultActivity.class, with(order)), R.id.result_text));
		server.markPaid(order.orderId);
		assertEquals("支付成功", text(open(RechargeResultActivity.class, with(order)), R.id.result_text));
		assertEquals("150.00", balance());
	}

	@Test
	public void purchaseResultPollsUntilPaidOrTheRetriesRunOut() throws Exception {
		Order order = order("20.00", "");
		PayResultActivity result = open(PayResultActivity.class, with(order));
		// Ten rounds of 200 ms, with settle() after each, keep the checking text up. After the
		// tenth round the timeout text shows.
		for (int i = 0; i < 10; i++) {
			assertEquals("正在确认支付结果...", text(result, R.id.status_text));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			settle();
		}
		assertEquals("请求超时,请您稍后查询订单", text(result, R.id.status_text));

		server.markPaid(order.orderId);
		server.seed.getJSONArray("orders").getJSONObject(0).put("yungou_numbers", "10000042");
		Product yungouDeal = new Product();
		yungouDeal.yungou = "1";
		// A paid order carrying yungou_numbers, opened with a deal whose yungou is "1", shows
		// success and that number.
		result = open(PayResultActivity.class, with(order).putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", yungouDeal));
		assertEquals("购买成功", text(result, R.id.status_text));
		assertEquals("10000042", text(result, R.id.yungou_number));

		order.orderId = "404";
		// For id 404 the timeout text is shown as soon as the screen opens, without the ten rounds
		// above, and the loading view is hidden.
		result = open(PayResultActivity.class, with(order));
		assertEquals("an order the server does not know", "请求超时,请您稍后查询订单", text(result, R.id.status_text));
		assertEquals(View.GONE, result.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void aSellersPayBillIsPaidThenItsScreensStopAtTheHiddenLiteral() throws Exception {
		SellerInfo shop = new SellerInfo();
		shop.id = "301";
		SellerDetailActivity detail = open(SellerDetailActivity.class, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", shop));
		// Paying 35 at shop 301 creates a paybill order tied to seller 301 as orders[0], and
		// queues the pay screen with it.
		type(detail, R.id.money, "35");
		click(detail, R.id.submit);
		Intent bill = shadowOf(detail).getNextStartedActivity();
		Order order = (Order) bill.getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		assertEquals("35.00 paybill 301", order.totalPrice + " " + server.seed.getJSONArray("orders").getJSONObject(0).getString("type") + " "
				+ server.seed.getJSONArray("orders").getJSONObject(0).getString("sellerid"));
		order("9.00", "");
		ConfirmPayOrderAty pay = open(ConfirmPayOrderAty.class, bill);
		// A pay_result of success from the payment step leads to PaySellerPayResult.
		pay.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(PaySellerPayResult.class.getName(), result.getComponent().getClassName());
		PaySellerPayResult paid = open(PaySellerPayResult.class, result);
		assertEquals("老北京火锅(三里屯店)", text(paid, R.id.order_title));
		assertEquals("￥35", text(paid, R.id.yungou_number));
		assertEquals("the poll's answer meets the hidden literal", "支付成功", text(paid, R.id.result));
		assertFalse("and ends the check", ShadowDialog.getLatestDialog().isShowing());

		// btn opens the seller's order list, which holds the one bill. Opening the bill stops on
		// HIDDEN_LITERAL_STOP and keeps layout_root hidden.
		click(paid, R.id.btn);
		PaySellerOrderList list = open(PaySellerOrderList.class, shadowOf(paid).getNextStartedActivity());
		ListView listView = (ListView) list.findViewById(R.id.list);
		assertEquals(1, listView.getCount());
		listView.performItemClick(null, 0, 0);
		PaySellerOrderInfo info = open(PaySellerOrderInfo.class, shadowOf(list).getNextStartedActivity());
		assertEquals(HIDDEN_LITERAL_STOP, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, info.findViewById(R.id.layout_root).getVisibility());
	}

	@Test
	public void sellerDetailComesFromTheServer() throws Exception {
		SellerInfo seller = new SellerInfo();
		seller.id = "301";
		Activity detail = open(SellerDetailActivity.class, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller));
		assertEquals("老北京火锅(三里屯店)", text(detail, R.id.name));
		assertEquals("在售团购4个", text(detail, R.id.products));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_bill).getVisibility());
		// With is_paybill set to 0, reopening with the same intent hides pay_bill. An unknown id
		// gives the not-found toast.
		server.seed.getJSONArray("sellers").getJSONObject(0).put("is_paybill", 0);
		assertEquals("no pay-bill", View.GONE, open(SellerDetailActivity.class, detail.getIntent()).findViewById(R.id.pay_bill).getVisibility());
		seller.id = "404";
		open(SellerDetailActivity.class, new Intent().putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller));
		assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
	}
}
