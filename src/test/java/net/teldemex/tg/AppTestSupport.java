package net.teldemex.tg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.server.StubServer;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.task.AreaLoadTask;
import net.teldemex.tg.service.task.CategoryLoadTask;
import net.teldemex.tg.service.task.SortLoadTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Puts the app in front of a fresh stub server and runs its tasks to the end.
 */
public class AppTestSupport {

	/**
	 * One paused executor serves every test, so background work runs only when settle drains it.
	 */
	private static final PausedExecutorService executor = new PausedExecutorService();

	/** The shared stub server back to its seed; the singletons of an earlier test are dropped. */
	public static StubServer freshServer() throws Exception {
		StubServer server = StubServer.shared();
		server.reset();
		// Each class must keep a static field named "instance", or getDeclaredField throws
		// NoSuchFieldException. Clearing these fields keeps state from the last test out of this
		// one.
		for (Class<?> type : new Class<?>[] { ApiUrls.class, TgDataService.class, ValueConverter.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ServiceHolder.clear();
		// A load cut off by the last test would otherwise leave its flag false.
		CategoryLoadTask.idle = SortLoadTask.idle = AreaLoadTask.idle = true;
		ShadowPausedAsyncTask.overrideExecutor(executor);
		return server;
	}

	/** The start's handshake: the app gets its token from the server. */
	public static void handshake() {
		// Settled at once, so the token is in place before the test body runs.
		new StartupTask(null, RuntimeEnvironment.getApplication()).execute(new Void[0]);
		settle();
	}

	/** Types the text into the view with the id and returns that view. */
	public static TextView type(Activity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		view.setText(text);
		return view;
	}

	/** Clicks the view with the id and lets what it starts run to the end. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Runs every queued task and what its result posts, until nothing is left. */
	public static void settle() {
		// Idling the looper can queue new tasks, and running tasks can post new results. The loop
		// repeats until a pass runs no task.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
