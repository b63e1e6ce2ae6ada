/*
 * Drives the nearby-shops map and the QR scanner through Robolectric, feeding the user's location
 * and the scan result in as the system properties gou00.location and gou00.scan. Each test starts
 * from freshServer() and a handshake. tearDown clears both properties so that one test's location
 * or scan does not carry into the next.
 */
package net.teldemex.tg.function.map;

import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.gou00.www.R;

import com.baidu.mapapi.map.BaiduMap;

import net.teldemex.tg.AppTestSupport;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.qrcode.QrToProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshServer();
		AppTestSupport.handshake();
	}

	@After
	public void tearDown() {
		// Both properties are cleared after every test, whether it set them or not, because system
		// properties outlive the test instance.
		System.clearProperty("gou00.location");
		System.clearProperty("gou00.scan");
	}

	@Test
	public void theMapShowsTheNearestShopFirstAndAShopOpens() {
		// The user's position as latitude,longitude. The map centre and the 280m distance in the
		// first marker's title are asserted against it.
		System.setProperty("gou00.location", "39.99,116.19");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ToastUtil.openNearby(host);
		// openNearby only records the intent on the host's shadow, so the map screen has to be
		// built from that intent by hand.
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		settle();
		BaiduMap shops = map.mapView.getMap();
		// Two shops come back, and marker 0 is the nearest one. The centre's latitude equals the
		// 39.99 given above.
		assertEquals(2, shops.markers.size());
		assertEquals("西山茶点 280m", shops.markers.get(0).getTitle());
		assertEquals(39.99, shops.center.latitude, 0);

		// Tapping the second marker queues that shop's detail screen, whose name is read after
		// settle().
		shops.tap(shops.markers.get(1));
		SellerDetailActivity shop = Robolectric.buildActivity(SellerDetailActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("老北京火锅(三里屯店)", ((TextView) shop.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void aScannedDealCodeOpensTheDeal() {
		System.setProperty("gou00.scan", "http://www.groupbuy.example/deal.php?id=1004");
		// Setup reads gou00.scan. For a deal URL, the id query value becomes the DEALID extra, and
		// the scanner finishes itself.
		QrToProduct scanner = Robolectric.buildActivity(QrToProduct.class).setup().get();
		Intent deal = shadowOf(scanner).getNextStartedActivity();
		assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("1004", deal.getStringExtra("net.teldemex.tg.intent.extra.DEALID"));
		assertTrue(scanner.isFinishing());
	}
}
