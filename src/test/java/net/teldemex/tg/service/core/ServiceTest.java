/*
 * Calls the service/core classes directly against the server, without any screen, after logging in
 * as demo through ApiClient. Each test follows one flow through several services and checks both
 * the parsed results and server.seed. Method names often differ from what comes back; for example,
 * CityService.loadHotCities returns the lottery offer and DealService.loadFavorites returns
 * orders. The assertions, not the names, show what each call yields.
 */
package net.teldemex.tg.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.common.AppConfig;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.model.Distributor;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.RechargeResult;
import net.teldemex.tg.service.model.SalaryRecord;
import net.teldemex.tg.service.model.WinnerInfo;
import net.teldemex.tg.service.parser.PayOrderResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service/core wrappers against the stub server, signed in as demo. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private StubServer server;
	/**
	 * The Robolectric application context that every service here is built with.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
		ApiClient.getInstance(app).login("demo", "123456");
	}

	/**
	 * Reads the arguments as name, value, name, value. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last name, and no arguments give an empty list.
	 */
	private static List<NameValuePair> pairs(String... namesAndValues) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			pairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		return pairs;
	}

	@Test
	public void theLotteryOfferThenTheDrawnVoucherAsCouponAndWinner() throws Exception {
		CityService city = new CityService(app);
		RechargeResult offer = city.loadHotCities(pairs()).rechargeResult;
		assertEquals("10元代金券", offer.prizeName);
		assertEquals("not drawn yet", "", offer.prizeStatus);
		// With chance set to 1.0, the draw returns a number. That number then shows up as the
		// first voucher, a ticket record and the first winner.
		server.seed.getJSONObject("lottery").put("chance", 1.0);
		String number = ApiClient.getInstance(app).lottery(pairs()).rechargeResult.number;
		assertEquals(number, city.loadCityList(pairs()).voucherPage.items.get(0).number);
		assertEquals("1", city.loadDistrict("1001").prize.prizeNumber);
		ItemService items = new ItemService(app);
		assertEquals("10元代金券", items.loadStatus(pairs()).tickets.items.get(0).product.name);
		assertEquals("未使用", items.loadRecord(pairs("number", number)).ticket.status);
		assertEquals("10元代金券", items.loadItem("13800000001", number).rechargeInfo.result);
		WinnerInfo winner = new ProductService(app).loadSummary(pairs()).winners.get(0);
		// The winner's phone comes back masked as 138****0001.
		assertEquals("demo 138****0001 " + number, winner.username + " " + winner.phone + " " + winner.number);
	}

	@Test
	public void aPhoneIsBoundByItsSmsCodeAndTheSettingsOpenTheCart() throws Exception {
		CityService city = new CityService(app);
		// loadCity makes the server keep a code for the phone in codes. loadArea with that code
		// binds the phone to users[0].
		assertEquals("ok", city.loadCity("13900000002").status);
		assertEquals("ok", city.loadArea("13900000002", server.codes.get("13900000002")).status);
		assertEquals("13900000002", server.seed.getJSONArray("users").getJSONObject(0).getString("phone"));
		// memberLevel is cleared first so the assert proves that loadConfig sets it to 1.
		AppConfig.memberLevel = null;
		assertEquals("400-012-3456", new ConfigService(app).loadConfig().config.phone);
		assertEquals("1", AppConfig.memberLevel);
	}

	@Test
	public void theAccountKeepsWhatIsSentAndAValidTokenStays() throws Exception {
		TgDataService data = TgDataService.getInstance(app);
		assertEquals("ok", data.updateAccount(pairs("email", "new@groupbuy.example", "qq", "10001")).status);
		assertEquals("new@groupbuy.example 10001", server.seed.getJSONArray("users").getJSONObject(0).getString("email") + " "
				+ server.seed.getJSONArray("users").getJSONObject(0).getString("qq"));
		String token = ApiClient.getInstance(app).token();
		assertEquals(token, data.checkToken(token).token);
		// A token the server accepts comes back unchanged, and an unknown one is replaced.
		assertNotEquals(token, data.checkToken("expired").token);
	}

	@Test
	public void anOrderIsPaidByTheWalletThenRatedAndShipped() throws Exception {
		DealService deals = new DealService(app);
		// Fully qualified because the imported ApiClient is the one in common.api, and the order
		// is created through the other one.
		String order = net.teldemex.tg.api.ApiClient.getInstance(app).createOrder(pairs("product", "1001", "amount", "1")).orderDetail.orderId;
		// One unit of deal 1001 costs 99.00. loadCoupons reports the amount in cents: 99.00 × 100
		// = 9900.0.
		assertTrue(deals.loadPayment(pairs("order", order, "linker", "raw")).linkerText.startsWith("out_trade_no=" + order + "&total_fee=99.00&"));
		PayOrderResponse bill = deals.loadCoupons(pairs("order", order));
		assertEquals(order + " 9900.0 老北京火锅双人套餐", bill.orderId + " " + bill.amount + " " + bill.productName);
		// loadDeal pays from the wallet and leaves 1.00, so users[0] held 100.00 before. An
		// unknown order gives errorCode order.missing.
		assertEquals("支付成功", deals.loadDeal(order).status2.message);
		assertEquals("1.00", server.seed.getJSONArray("users").getJSONObject(0).getString("money"));
		assertEquals("order.missing", deals.loadDeal("999").errorCode);

		// The rating becomes the third comment of deal 1001, and the order moves to
		// WAIT_SELLER_SEND_GOODS.
		assertEquals("ok", deals.loadRating(pairs("order", order, "score", "4", "content", "好吃")).status);
		assertEquals("好吃", deals.loadComments(pairs("id", "1001")).commentPage.items.get(2).content);
		assertEquals("WAIT_SELLER_SEND_GOODS", deals.loadFavorites(pairs()).orderPage.items.get(0).status);
		String address = TgDataService.getInstance(app).saveAddress(pairs("name", "张三", "phone", "13800000001", "address", "三里屯路1号",
				"zip", "100020", "region", "北京 朝阳区", "region_loc", "1,101")).addresses.addresses.get(0).id;
		// updateOrder attaches the saved address and express 2, and loadShipping reads both back
		// on the order.
		ApiClient.getInstance(app).updateOrder(pairs("order", order, "address", address, "express", "2"));
		Order shipped = deals.loadShipping(pairs("order", order)).orderDetail;
		assertEquals("张三 顺丰速运", shipped.consignee.name + " " + shipped.express.name);
		assertEquals("顺丰速运", deals.loadNotice(pairs("order", order)).priceRulePage.rules.get(1).name);
	}

	@Test
	public void theServersCartBecomesAnOrderThatCanBeRemoved() throws Exception {
		// Two of deal 1002 make 78.00, which is 39.00 each. Turning the cart into an order leaves
		// carts empty.
		ApiClient.getInstance(app).addToCart(pairs("product_id", "1002", "cart_num", "2"));
		Order order = new DealService(app).loadTopics(pairs("paytype", "alipaymobile")).orderDetail;
		assertEquals("78.00 alipaymobile", order.totalPrice + " " + order.payType);
		assertEquals(0, server.seed.getJSONArray("carts").length());
		// loadRecommend with the order id removes that order, leaving none.
		assertEquals("ok", new RecommendService(app).loadRecommend(pairs("order", order.orderId)).status);
		assertEquals(0, server.seed.getJSONArray("orders").length());
		assertEquals("推荐有支付宝账号的用户使用", new DealService(app).loadOrderList(pairs("code", "alipaymobile")).result);
		// loadDetail stores its content as the first feedback.
		assertEquals("ok", new ProductService(app).loadDetail(pairs("content", "券已过期")).status);
		assertEquals("券已过期", server.seed.getJSONArray("feedbacks").getJSONObject(0).getString("content"));
	}

	@Test
	public void productListsAndTheRebatesOfAnInvitedFriend() throws Exception {
		ProductService products = new ProductService(app);
		assertEquals(3, products.loadProducts(pairs()).productPage.items.size());
		assertEquals("路人甲", products.loadHistory(pairs("id", "1001")).ratingPage.items.get(1).userName);
		// Categories 11,4,1 give three products in the order asserted.
		ArrayList<Product> mixed = products.loadLocation(pairs("category", "11,4,1")).productPage.items;
		assertEquals("老北京火锅双人套餐 纯棉T恤 下午茶甜点套餐", mixed.get(0).name + " " + mixed.get(1).name + " " + mixed.get(2).name);
		// A 50.00 order by user 9, once paid, earns the referrer 2.50, which is 5% of 50.00. The
		// same 2.50 shows in the salary records.
		server.markPaid(server.addOrder("9", "50.00", "", "1002").getString("orderid"));
		SearchService search = new SearchService(app);
		assertEquals("5", search.search(pairs()).preSell.buyPre);
		Distributor friend = search.searchSuggest(pairs()).distributorPage.items.get(0);
		assertEquals("9 50.00 2.50", friend.uid + " " + friend.totalMoney + " " + friend.salaryMoney);
		SalaryRecord rebate = search.searchHistory(pairs()).salaryRecordPage.items.get(0);
		assertEquals("路人甲 2.50", rebate.userName + " " + rebate.salaryMoney);
	}
}
