package net.teldemex.tg.common.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager that turns to its next page every interval once started, unless it holds a single page.
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler();
	private long interval = 5000;
	private boolean only;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// The count is checked on every tick, so a new adapter or count takes effect without a
			// restart.
			if (!only && getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1);
			}
			// The task always posts itself again, so it keeps running until stopAutoScroll.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Milliseconds between two pages. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** A single page does not turn. */
	public void setOnly(boolean only) {
		this.only = only;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from stacking several loops.
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping here keeps the handler from running, and holding the view, after it leaves the
		// window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
