/*
 * Checks the app's start: StartActivity stores a token and loads the lists, then after a delay
 * opens the main tabs. The version check shows an update dialog only for a newer build, and an
 * unreachable server or an unknown app code is toasted. Unlike the other tests, setUp does no
 * handshake, since start() runs the real one.
 */
package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.gou00.www.R;

import java.time.Duration;

import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.core.TgDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.freshServer();
	}

	/** Starts the launcher as a user does and returns the main tab screen it opens. */
	static MainTabActivityb start() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		settle();
		// The settle finishes the start tasks, and idling the looper for 1500 ms lets the start
		// screen's delayed hand-off to the main tabs run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainTabActivityb.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		MainTabActivityb main = Robolectric.buildActivity(MainTabActivityb.class, next).setup().get();
		settle();
		return main;
	}

	@Test
	public void startStoresTokenLoadsListsAndOpensMainTabs() throws Exception {
		start();
		TeldeMexApplication app = (TeldeMexApplication) RuntimeEnvironment.getApplication();
		String token = new TgDataService(app).loadToken();
		// The token kept on the device must be one the server issued.
		assertTrue(server.tokens.containsKey(token));
		assertEquals("全部分类", app.getCategories().get(0).name);
		assertEquals(4, app.getCategories().get(0).oslCount);
		assertEquals(4, app.getSortOptions().size());
		assertEquals("400-012-3456", app.getCityInfo().phone);
		assertNull("the latest version shows no dialog", ShadowDialog.getLatestDialog());

		// Right after the start the areas are still loading, and one more settle completes them.
		assertFalse(app.hasAreas(app));
		settle();
		assertTrue(app.hasAreas(app));
		assertEquals("全城", app.getAreas().regions.get(0).name);
		assertEquals("三里屯", app.getAreas().regions.get(1).streets.get(1).name);
	}

	@Test
	public void newerVersionShowsUpdateDialogAndLatestReportsOnlyWhenManual() throws Exception {
		// A build number far past the app's makes the release count as newer.
		server.seed.getJSONObject("release").put("build", "20990101").put("vstring", "2.7.0");
		MainTabActivityb main = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("更新   版本: 2.7.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		// btn2 opens the release's download link in a view intent.
		dialog.findViewById(R.id.btn2).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.groupbuy.example/download/tg.apk", view.getDataString());

		server.reset();
		// The reset drops the issued tokens, so the device's token is put back with an empty
		// value, which the logout test shows to mean no signed-in user.
		server.tokens.put(new TgDataService(main).loadToken(), "");
		// An automatic check stays silent when the app is already latest; a manual check reports
		// it.
		main.checkVersion("auto");
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		main.checkVersion("manual");
		settle();
		assertEquals("当前应用已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerAndServerErrorAreToasted() throws Exception {
		// With the server stopped the start fails with the network-error toast, and finally
		// restarts the server for the rest of the test.
		server.stop();
		try {
			Robolectric.buildActivity(StartActivity.class).setup();
			settle();
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_netover), ShadowToast.getTextOfLatestToast());
		} finally {
			server.start();
		}
		// A foreign app code makes the server refuse the client.
		server.seed.put("appcode", "ANOTHER_APP");
		Robolectric.buildActivity(StartActivity.class).setup();
		settle();
		assertEquals("客户端未授权", ShadowToast.getTextOfLatestToast());
	}
}
