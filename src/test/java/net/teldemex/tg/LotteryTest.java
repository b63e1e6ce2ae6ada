/*
 * Covers the prize draw, the prize list, the shake-for-red-packet game, coupon verification and
 * the user's yungou list, each signed in as the demo user. The draw helper writes the open flag
 * and win chance into the server's seed before opening the prize list, so each test fixes the
 * outcome the server will decide. Other server data, such as vouchers and the hongbao chance, is
 * seeded the same way before the screen that reads it is opened.
 */
package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.click;
import static net.teldemex.tg.AppTestSupport.settle;
import static net.teldemex.tg.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.function.game.shake.ShakeRedActivity;
import net.teldemex.tg.function.verify.VerifyCouponActivity;
import net.teldemex.tg.function.yungou.MyYungouActivity;
import net.teldemex.tg.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
		AppTestSupport.handshake();
		// Every test here needs a signed-in user, so the login follows the handshake.
		AccountTest.login("demo", "123456");
	}

	private static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Settles after setup so the screen's first load has finished when it is returned.
		settle();
		return activity;
	}

	private LotteryResult draw(boolean open, double chance) throws Exception {
		// A chance of 0 or 1 pins the outcome. The result screen is built from the intent the
		// lottery button started and must have hidden its loading view.
		server.seed.getJSONObject("lottery").put("open", open).put("chance", chance);
		PrizeListActivity prizes = open(PrizeListActivity.class);
		prizes.findViewById(R.id.lottery).performClick();
		LotteryResult lottery = Robolectric.buildActivity(LotteryResult.class, shadowOf(prizes).getNextStartedActivity()).setup().get();
		settle();
		assertEquals(View.GONE, lottery.loadingView.getVisibility());
		return lottery;
	}

	@Test
	public void theDrawIsDecidedByTheServerAndKept() throws Exception {
		// With the draw closed, no result is shown even at chance 1.
		assertEquals(View.GONE, draw(false, 1).resultContainer.getVisibility());
		LotteryResult lottery = draw(true, 0);
		assertEquals("您未中奖~_~,谢谢参与", lottery.resultText.getText().toString());
		// A second draw at chance 1 still returns the losing text, because the server keeps the
		// user's first result.
		assertEquals("you drew once", lottery.resultText.getText().toString(), draw(true, 1).resultText.getText().toString());

		// Calling setUp again resets the server and logs in anew, clearing the earlier draw so a
		// winning draw is possible.
		setUp();
		lottery = draw(true, 1);
		assertEquals("恭喜您，你中奖了！", lottery.resultText.getText().toString());
		assertEquals("10元代金券", lottery.nameText.getText().toString());
		assertEquals("10.00", lottery.moneyText.getText().toString());
		assertEquals("1", lottery.amountText.getText().toString());
	}

	@Test
	public void prizeListPagesAndShowsEmpty() throws Exception {
		assertEquals(View.VISIBLE, open(PrizeListActivity.class).emptyView.getVisibility());
		// With no vouchers the empty view shows. The 12 vouchers added for user 1 fill a first
		// page of 10.
		for (int i = 0; i < 12; i++) {
			server.seed.getJSONArray("vouchers").put(new JSONObject().put("number", "N" + i).put("userid", "1")
					.put("flag", "未使用").put("begintime", "2026-12-01").put("overtime", "2026-12-31"));
		}
		PrizeListActivity prizes = open(PrizeListActivity.class);
		assertEquals(10, prizes.adapter.getCount());
		ListView list = (ListView) prizes.findViewById(R.id.list);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First item 5 with 5 visible out of 10 reaches the end of the list, so page 2 is asked
		// for and brings the last 2.
		scroll.onScroll(list, 5, 5, 10);
		settle();
		assertEquals(12, prizes.adapter.getCount());
		assertEquals(2, prizes.prizePage.currentPage.intValue());
		// 7 + 5 = 12 reaches the end again, but page 2 was the last page, so nothing more loads.
		scroll.onScroll(list, 7, 5, 12);
		settle();
		assertEquals("the last page asks for no more", 12, prizes.adapter.getCount());
	}

	@Test
	public void shakeForARedPacketAddsToTheBalance() throws Exception {
		// A chance of 1 makes every counted shake win.
		server.seed.getJSONObject("hongbao").put("chance", 1);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ShakeRedActivity shake = open(ShakeRedActivity.class);
		// A reading of gravity alone does not count as a shake, so the hint text stays; the strong
		// reading (25, 20, 15) below does count.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 0, SensorManager.GRAVITY_EARTH }).build());
		settle();
		assertEquals(shake.getString(R.string.shake_hint), ((TextView) shake.findViewById(R.id.result_text)).getText().toString());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 25, 20, 15 }).build());
		settle();
		String text = ((TextView) shake.findViewById(R.id.result_text)).getText().toString();
		String money = server.seed.getJSONArray("users").getJSONObject(0).getString("money");
		// The winnings must lift the server-side balance above 100.
		assertTrue(text + " " + money, text.startsWith("恭喜您摇到") && Double.parseDouble(money) > 100);
	}

	@Test
	public void verifyACouponNumber() throws Exception {
		// A winning draw creates the voucher whose number is looked up below.
		draw(true, 1);
		String number = server.seed.getJSONArray("vouchers").getJSONObject(0).getString("number");
		VerifyCouponActivity verify = open(VerifyCouponActivity.class);
		type(verify, R.id.number, number);
		click(verify, R.id.verify);
		assertEquals("券号" + number + ": 10元代金券, 状态: 未使用", ((TextView) verify.findViewById(R.id.result_text)).getText().toString());
		// An unknown number gives a toast instead of a result line.
		type(verify, R.id.number, "404");
		click(verify, R.id.verify);
		assertEquals("券号不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myYungouShowsTheWinnerOnceDrawn() {
		MyYungouActivity yungou = open(MyYungouActivity.class);
		ListView list = (ListView) yungou.findViewById(R.id.list);
		// The seed holds two yungou entries: the first already drawn, with a winning number, and
		// the second not yet drawn.
		assertEquals(2, list.getCount());
		list.performItemClick(null, 0, 0);
		settle();
		assertEquals("恭喜您中奖! 幸运号码10000017", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		list.performItemClick(null, 1, 1);
		settle();
		assertEquals("该云购尚未揭晓", ShadowToast.getTextOfLatestToast());
	}
}
