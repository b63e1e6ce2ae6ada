/*
 * Draws one dot for each page of the attached pager, with the current page's dot in one color and
 * the others in another. For an AdvertPagerAdapter the dot count is its size() instead of
 * getCount(), and the current index is reduced modulo that size. Attaching a pager sets this view
 * as its page listener, so a page change triggers a redraw. Width and height both derive from a
 * radius scaled by screen density.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import net.teldemex.tg.service.adapter.AdvertPagerAdapter;

/**
 * A dot for each page of a pager, the current page's filled; the pages of a looping advert pager
 * are its banners.
 */
public class CirclePageIndicatorB extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;

	public CirclePageIndicatorB(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Three density-independent pixels; at density 2 the radius is 6 px.
		radius = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page listener the pager already had.
		pager.setOnPageChangeListener(this);
		refresh();
	}

	/** Draws the dots again after the pager's pages changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	int count() {
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// An advert pager is counted by its banners, not by getCount, so its dots stay one for
		// each banner.
		return adapter instanceof AdvertPagerAdapter ? ((AdvertPagerAdapter) adapter).size() : adapter.getCount();
	}

	int current() {
		// Wraps the pager position into the dot range; for example, with 3 banners position 7
		// gives dot 1.
		return count() == 0 ? 0 : pager.getCurrentItem() % count();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes a 4-radius slot and the bar is 4 radii tall; for example, 5 dots at
		// radius 6 ask for 120 x 24 px, subject to the parent's spec.
		setMeasuredDimension(resolveSize((int) (count() * radius * 4), widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centers the row of slots when the view is wider than the dots need.
		float left = (getWidth() - count() * radius * 4) / 2;
		for (int i = 0; i < count(); i++) {
			paint.setColor(i == current() ? 0xFFE8453C : 0xFFCCCCCC);
			// Dot i's center sits in the middle of its slot, 2 radii in; with radius 6 the centers
			// fall at left + 12, 36, 60 px.
			canvas.drawCircle(left + radius * (4 * i + 2), getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the highlight moves, so a redraw is enough and no new layout is needed.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
