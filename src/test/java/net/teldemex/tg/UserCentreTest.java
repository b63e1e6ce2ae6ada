/*
 * Drives the user tab and the account screen: counts and entries before and after login, the
 * account screen's balance, links and phone binding, and logout. It also covers the More screen's
 * cache and version actions, the daily sign-in, and how a rejected session or token signs the user
 * out. Server state is set through the seed and helper methods before a screen reads it. Results
 * of child screens are fed back by hand with receiveResult, since Robolectric does not return them
 * on its own.
 */
package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static net.teldemex.tg.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;

import net.teldemex.tg.collection.CollectionListActivity;
import net.teldemex.tg.common.cache.DataCache;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.function.account.AccountRechargeActivity;
import net.teldemex.tg.function.account.QuickPhoneLoginActivity;
import net.teldemex.tg.function.account.UserModifyPassword;
import net.teldemex.tg.function.adress.ConsigneeList;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.game.shake.ShakeRedActivity;
import net.teldemex.tg.function.order.OrderListTabActivity;
import net.teldemex.tg.function.verify.VerifyCouponActivity;
import net.teldemex.tg.function.yungou.MyYungouActivity;
import net.teldemex.tg.qrcode.QrToProduct;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Product;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * Prefix shared by the intent extra keys these screens read, such as EXTRA_URL and TYPE.
	 */
	private static final String EXTRA = "net.teldemex.tg.intent.extra.";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	private static Intent next(Activity from, Class<?> type) {
		// Each call takes one started intent off the queue, so calls must match the clicks one for
		// one; a click that opened nothing fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity screen, int id) {
		// A view that is GONE or INVISIBLE counts as not shown.
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The user tab as the tab host shows it: the counts are loaded each time it is chosen. */
	private static MyActivity_ userTab() {
		MyActivity_ my = Robolectric.buildActivity(MyActivity_.class).setup().get();
		// Setup alone does not load the counts, so reloadUserData stands in for the user choosing
		// the tab.
		my.reloadUserData();
		settle();
		return my;
	}

	private String token() {
		// This is the client token from the handshake, which the web links and session checks use.
		return TgDataService.getInstance(RuntimeEnvironment.getApplication()).loadToken();
	}

	@Test
	public void visitorLogsInThenSeesCountsAndOpensEachEntry() throws Exception {
		// A favourite of deal 1002 kept in the device cache before login; a visitor sees it
		// counted, and the login should upload it.
		CollectionData kept = new CollectionData();
		kept.items.add(new Product());
		kept.items.get(0).id = "1002";
		DataCache.getInstance(RuntimeEnvironment.getApplication()).put("DataCache.collection", kept, true);
		MyActivity_ my = userTab();
		assertTrue(shown(my, R.id.has_not_login_container));
		assertFalse(shown(my, R.id.logined_container));
		assertEquals("kept on the device", "1", text(my, R.id.favorite_count));
		// While logged out, an entry opens only the login screen and not its own screen.
		click(my, R.id.group_order_container);
		Intent login = next(my, LoginActivity.class);
		assertNull("no entry before the login", shadowOf(my).getNextStartedActivity());

		// Seeds one favourite, two orders of which one is paid, and a cart line of 2. Removing
		// role_type checks that a user without it still loads and gets no seller entries.
		server.seed.getJSONArray("favorites").put(new JSONObject().put("uid", "1").put("pid", "1001"));
		server.addOrder("1", "10.00", "", "1001");
		server.markPaid(server.addOrder("1", "20.00", "", "1001").getString("orderid"));
		server.seed.getJSONArray("carts").put(new JSONObject().put("uid", "1").put("pid", "1001").put("num", 2));
		server.seed.getJSONArray("users").getJSONObject(0).remove("role_type"); // a role without its type
		AccountTest.login("demo", "123456");
		// The login screen's RESULT_OK is handed back to the tab, which then reloads the user's
		// data from the server.
		shadowOf(my).receiveResult(login, Activity.RESULT_OK, null);
		settle();
		assertTrue(shown(my, R.id.logined_container));
		assertEquals("demo", text(my, R.id.username));
		assertFalse("no seller entries", shown(my, R.id.group_my_seller));
		assertEquals("余额: 100.00元", text(my, R.id.balance));
		assertEquals("积分: 20.00", text(my, R.id.score_text));
		// The two orders count together: the unpaid one and the paid one not yet shipped.
		assertEquals("unpaid and unshipped", "2", text(my, R.id.paid_order_count));
		assertEquals("1", text(my, R.id.tv_coupon_count));
		assertEquals("0", text(my, R.id.coupon_count));
		assertEquals("1", text(my, R.id.favorite_count));
		// The cached favourite was sent to the server after the seeded 1001, and its cache entry
		// was removed.
		assertEquals("the kept favourite went to the server", 1002, server.seed.getJSONArray("favorites").getJSONObject(1).getInt("pid"));
		assertNull(DataCache.getInstance(my).get("DataCache.collection"));

		// The entries and screens arrays pair up by index; the cart and coupon entries both open
		// the cart list.
		int[] entries = { R.id.group_order_container, R.id.wap_scanning, R.id.yungou_container, R.id.group_shank_container,
				R.id.group_cart_container, R.id.coupon, R.id.qr_scanning, R.id.lottery, R.id.favorite_container, R.id.more };
		Class<?>[] screens = { OrderListTabActivity.class, VerifyCouponActivity.class, MyYungouActivity.class, ShakeRedActivity.class,
				CartListActivity.class, CartListActivity.class, QrToProduct.class, PrizeListActivity.class, CollectionListActivity.class, MoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(my, entries[i]);
			next(my, screens[i]);
		}
		// These entries open a web view whose https link ends with the client token.
		for (int id : new int[] { R.id.seller_receipt, R.id.seller_features, R.id.group_scoremall_container }) {
			click(my, id);
			String url = next(my, GeneralWebView.class).getStringExtra(EXTRA + "EXTRA_URL");
			assertTrue(url, url.startsWith("https://") && url.endsWith("&token=" + token()));
		}
		// Back on the user tab finishes it rather than switching tabs.
		my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue("back leaves the app", my.isFinishing());
	}

	@Test
	public void accountShowsBalanceAndPhoneOpensItsEntriesAndBindsAPhone() throws Exception {
		// An empty phone makes the account screen show the unbound state.
		server.seed.getJSONArray("users").getJSONObject(0).put("phone", ""); // as an email registration keeps it
		AccountTest.login("demo", "123456");
		MyActivity_ my = userTab();
		click(my, R.id.logined_container);
		// The account screen is opened for a result, so the intent is read from the for-result
		// queue.
		Intent open = shadowOf(my).getNextStartedActivityForResult().intent;
		server.seed.getJSONArray("users").getJSONObject(0).put("money", "80.00");
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
		// Before settling, the screen shows the 100.00 kept with the stored account; after
		// settling it shows the server's new 80.00.
		assertEquals("100.00元", text(account, R.id.account_remain_money));
		settle();
		assertEquals("80.00元", text(account, R.id.account_remain_money));
		assertEquals("demo", text(account, R.id.user_name));
		assertEquals("未绑定手机", text(account, R.id.has_binded_phone));

		click(account, R.id.modify_password_container);
		next(account, UserModifyPassword.class);
		click(account, R.id.manage_consignee_address_container);
		// The address list is opened with TYPE 1.
		assertEquals(1, next(account, ConsigneeList.class).getIntExtra(EXTRA + "TYPE", 0));
		click(account, R.id.account_remian_container);
		// The same choice dialog serves both items: item 0 opens the recharge page in a web view
		// with the token appended, and item 1 opens the recharge screen.
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		assertEquals("https://www.shop.example/index.php?mod=wap&code=recharge&appcode=YOUR_APP_CODE&token=" + token(),
				next(account, GeneralWebView.class).getStringExtra(EXTRA + "EXTRA_URL"));
		shadowOf(choice).clickOnItem(1);
		next(account, AccountRechargeActivity.class);

		click(account, R.id.modify_phone);
		Intent bind = shadowOf(account).getNextStartedActivityForResult().intent;
		// The bind runs through the quick phone login screen; the account keeps its name and only
		// the phone changes.
		Activity quick = Robolectric.buildActivity(QuickPhoneLoginActivity.class, bind).setup().get();
		type(quick, R.id.phone, "13900000009");
		click(quick, R.id.get_code);
		type(quick, R.id.code, server.codes.get("13900000009"));
		click(quick, R.id.login_button);
		assertEquals("demo", ServiceHolder.getService(account).name);
		assertEquals("13900000009", ServiceHolder.getService(account).phone);
		assertEquals("13900000009", server.seed.getJSONArray("users").getJSONObject(0).getString("phone"));
		// The quick screen's result code is passed back by hand, and the account screen then shows
		// the bound state with the middle four digits masked.
		shadowOf(account).receiveResult(bind, shadowOf(quick).getResultCode(), null);
		assertEquals("已绑定手机", text(account, R.id.has_binded_phone));
		assertEquals("139****0009", text(account, R.id.binding_phone));

		account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the account screen sets result code 5 for the tab.
		assertEquals(5, shadowOf(account).getResultCode());
	}

	@Test
	public void logoutEndsTheSessionOnTheServerAndOnTheDevice() {
		AccountTest.login("demo", "123456");
		MyActivity_ my = userTab();
		click(my, R.id.logined_container);
		Intent open = shadowOf(my).getNextStartedActivityForResult().intent;
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
		// Logout finishes with RESULT_OK, empties the token's session on the server and removes
		// the account stored on the device.
		click(account, R.id.logout);
		assertTrue(account.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		assertEquals("", server.tokens.get(token()));
		assertNull(new TgDataService(account).loadAccount());
		// Feeding the result to the tab switches it back to its logged-out view.
		shadowOf(my).receiveResult(open, Activity.RESULT_OK, null);
		assertTrue(shown(my, R.id.has_not_login_container));
	}

	@Test
	public void moreClearsTheImageCacheAndChecksTheVersionByHand() throws Exception {
		MainTabActivityb main = Robolectric.buildActivity(MainTabActivityb.class).setup().get();
		settle();
		// The user tab can be chosen by its tag on the main tab host.
		main.getTabHost().setCurrentTabByTag("user");
		assertEquals("user", main.getTabHost().getCurrentTabTag());
		// One byte is saved under a link so the clear has something to delete; either a null
		// lookup or a missing file passes.
		ImageLoader.getInstance().getDiskCache().save("http://img.example/1.png", new ByteArrayInputStream(new byte[] { 1 }), null);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		click(more, R.id.clear_cache);
		File image = ImageLoader.getInstance().getDiskCache().get("http://img.example/1.png");
		assertTrue(image == null || !image.exists());
		click(more, R.id.check_version);
		assertEquals("当前应用已经是最新版本", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the manual check reports failure, and finally restarts the
		// server.
		server.stop();
		try {
			click(more, R.id.check_version);
			assertEquals("检测升级失败,请重试", ShadowToast.getTextOfLatestToast());
		} finally {
			server.start();
		}
	}

	@Test
	public void signInOncePerDay() throws Exception {
		AccountTest.login("demo", "123456");
		MyActivity_ my = userTab();
		click(my, R.id.group_sign_container);
		// A sign-in adds 5 points, so the seeded score goes from 20 to 25.
		assertEquals("签到成功,获得5积分", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("25", server.seed.getJSONArray("users").getJSONObject(0).getString("scores"));
		// A second sign-in on the same day is refused with a toast, the loading dialog is
		// dismissed and the score stays at 25.
		click(my, R.id.group_sign_container);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertFalse("the loading is dismissed", ShadowDialog.getLatestDialog().isShowing());
		assertEquals("25", server.seed.getJSONArray("users").getJSONObject(0).getString("scores"));
	}

	@Test
	public void aSessionOrTokenTheServerRejectsSignsTheUserOut() {
		AccountTest.login("demo", "123456");
		MyActivity_ my = userTab();
		// Mapping the token to an empty value drops the session, so the reload gives the
		// account-expired toast and signs the user out.
		server.tokens.put(token(), "");
		my.reloadUserData();
		settle();
		assertEquals("账号信息已失效,请重新登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(my, R.id.has_not_login_container));
		assertNull(new TgDataService(my).loadAccount());

		AccountTest.login("demo", "123456");
		my.reloadUserData();
		// The token is removed after the reload is queued but before it runs, so the request meets
		// an unknown token and gives the client-expired toast.
		server.tokens.remove(token());
		settle();
		assertEquals("客户端身份已失效,请重新启动客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(my, R.id.has_not_login_container));
		assertNull(new TgDataService(my).loadAccount());
	}
}
