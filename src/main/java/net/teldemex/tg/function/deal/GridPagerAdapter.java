/*
 * Serves a fixed list of ready-made GridViews to a ViewPager. Each page object is the GridView
 * itself: it is added to the container when instantiated and removed when destroyed.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The pages of the category grid, one grid a page.
 */
class GridPagerAdapter extends PagerAdapter {

	private final List<GridView> pages;

	GridPagerAdapter(Context context, List<GridView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same GridView instance is returned as the page key, which is why isViewFromObject
		// compares identities.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		// Only detaches the view; the list still holds it, so it can be added again later.
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
