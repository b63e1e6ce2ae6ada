package net.teldemex.tg;

import static net.teldemex.tg.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import net.teldemex.tg.function.deal.WeekRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the stub server, launches StartActivity under Robolectric,
 * lets the start finish and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		// freshServer resets the seed and singletons before the start runs.
		System.out.println("stub server at " + AppTestSupport.freshServer().url());
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		settle();
		// The start screen moves on only after a delay. 1.5 seconds of looper time lets it start
		// the main tab screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The main screen is built from the intent the start screen fired.
		screen = Robolectric.buildActivity(MainTabActivityb.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		settle();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		// Robolectric's tab host shows no tab content: the first tab, the home screen, is shown as it runs in it
		screen = Robolectric.buildActivity(WeekRecommendActivity.class).setup().get();
		settle();
		System.out.println("tab: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void print(View view, String indent) {
		// Hidden views and everything under them are skipped, so only what would be seen is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list in layout order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
