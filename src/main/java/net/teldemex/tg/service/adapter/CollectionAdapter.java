/*
 * Binds each favourite deal of a CollectionData page to a list row: the name, the price with a ￥
 * prefix, and the picture, which the noPicture switch hides or loads.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Product;

/**
 * The favourite deals: picture (unless pictures are off), name and price.
 */
public class CollectionAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null until set; getCount then reports 0 rows.
	 */
	private CollectionData collection;
	private boolean noPicture;

	public CollectionAdapter(Context context, CollectionData collection) {
		this.context = context;
		this.collection = collection;
	}

	/**
	 * Swaps only the reference; no redraw is triggered here.
	 */
	public void setCollection(CollectionData collection) {
		this.collection = collection;
	}

	public void setNoPicture(boolean noPicture) {
		this.noPicture = noPicture;
	}

	@Override
	public int getCount() {
		// A null collection gives 0, so the list shows nothing instead of failing.
		return collection == null ? 0 : collection.items.size();
	}

	@Override
	public Object getItem(int position) {
		return collection.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change when a reload reorders the deals.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; every field below is set again so no value from an
		// earlier deal remains.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_collection, parent, false);
		}
		Product product = collection.items.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setVisibility(noPicture ? View.GONE : View.VISIBLE);
		// Skipping the load when hidden avoids fetching pictures nobody sees; the small image URL
		// is built from product.img.
		if (!noPicture) {
			ImageLoader.getInstance().displayImage(ApiUrls.getInstance(context).getSmallImageUrl(product.img), image);
		}
		((TextView) view.findViewById(R.id.title)).setText(product.name);
		((TextView) view.findViewById(R.id.price)).setText("￥" + ToastUtil.formatPrice(product.price + ""));
		return view;
	}
}
