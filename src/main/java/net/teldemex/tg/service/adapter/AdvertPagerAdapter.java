/*
 * Supplies the home banners to a pager. With fewer than two banners the page count is the banner
 * count. With two or more it reports Integer.MAX_VALUE pages and maps each position back to a
 * banner by position % size(), so swiping never reaches an end. Each page is a new ImageView
 * created in instantiateItem and removed in destroyItem.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.teldemex.tg.GeneralWebView;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.BannerItem;
import net.teldemex.tg.service.model.BannerPage;

/**
 * The banners of the home page. Two or more loop: the pages run on and show the banners in turn.
 * A banner with a deal (pid) opens the deal, one with a link opens the link.
 */
public class AdvertPagerAdapter extends PagerAdapter {

	private final Context context;
	private final BannerPage page;

	public AdvertPagerAdapter(Context context, BannerPage page) {
		this.context = context;
		this.page = page;
	}

	/**
	 * Returns the real number of banners, which can differ from getCount.
	 */
	public int size() {
		return page.banners.size();
	}

	@Override
	public int getCount() {
		// For example, 0 banners give 0 pages, 1 banner gives 1 page, and 3 banners give
		// Integer.MAX_VALUE pages.
		return size() < 2 ? size() : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 banners, position 7 gives 7 % 3 = 1, the second banner; with a
		// single banner the only position is 0.
		final BannerItem banner = page.banners.get(position % size());
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(banner.text);
		ImageLoader.getInstance().displayImage(ApiUrls.getInstance(context).getLargeImageUrl(banner.image), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pid takes priority over link; a banner with neither does nothing when tapped.
				if (!TextUtils.isEmpty(banner.pid)) {
					ToastUtil.openDeal(context, null, banner.pid);
				} else if (!TextUtils.isEmpty(banner.link)) {
					context.startActivity(new Intent(context, GeneralWebView.class).putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", banner.text)
							.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", banner.link));
				}
			}
		});
		// The view must be added to the container here, and destroyItem removes this same object.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object image) {
		container.removeView((View) image);
	}

	@Override
	public boolean isViewFromObject(View view, Object image) {
		// instantiateItem returns the view itself, so identity is the whole test.
		return view == image;
	}
}
