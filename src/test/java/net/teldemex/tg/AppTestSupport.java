package net.teldemex.tg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.task.AreaLoadTask;
import net.teldemex.tg.service.task.CategoryLoadTask;
import net.teldemex.tg.service.task.SortLoadTask;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Puts the app in front of a fresh stub server and runs its tasks to the end.
 */
public class AppTestSupport {

	private static final PausedExecutorService executor = new PausedExecutorService();

	/** The shared stub server back to its seed; the singletons of an earlier test are dropped. */
	public static StubServer freshServer() throws Exception {
		StubServer server = StubServer.shared();
		server.reset();
		for (Class<?> type : new Class<?>[] { ApiUrls.class, TgDataService.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ServiceHolder.clear();
		CategoryLoadTask.idle = SortLoadTask.idle = AreaLoadTask.idle = true;
		ShadowPausedAsyncTask.overrideExecutor(executor);
		return server;
	}

	/** Runs every queued task and what its result posts, until nothing is left. */
	public static void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
