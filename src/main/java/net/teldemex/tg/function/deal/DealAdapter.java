/*
 * Turns a list of Product items into grid cells that show an image, name, price, a
 * remaining-or-sold count and an optional distance. Each cell is inflated once and then recycled
 * through a ViewHolder kept in the view's tag. The image height is derived from the grid width so
 * that two cells side by side keep a fixed aspect. Images come through the shared ImageLoader with
 * memory and disk caching and a placeholder for empty or failed URIs. setItems swaps the list,
 * after which notifyDataSetChanged is needed to redraw.
 */
package net.teldemex.tg.function.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gou00.www.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.model.Product;

public class DealAdapter extends BaseAdapter {
	private Context context;
	private List<Product> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * When true, cells show the product's distance if it has one; callers set it directly.
	 */
	public boolean showDistance = false;
	/**
	 * Width in pixels used to size the images; it is the screen width unless the three-argument
	 * constructor overrides it.
	 */
	private int gridWidth;

	/**
	 * gridWidth is given here; the other constructor takes the screen's width.
	 */
	public DealAdapter(Context context, ArrayList<Product> items, int gridWidth) {
		this(context, items);
		this.gridWidth = gridWidth;
	}

	public DealAdapter(Context context, List<Product> items) {
		super();
		this.context = context;
		this.items = items;
		this.gridWidth = context.getResources().getDisplayMetrics().widthPixels;

		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	public Product getItemAt(int position) {
		return items.get(position);
	}

	public void setItems(List<Product> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a product when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_grid_deal, null);
			viewHolder = new ViewHolder(this);

			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
			// A cell is taken as half the grid width less a margin, and the image height is that
			// width divided by 1.67. With gridWidth 1080 and a 15 px margin, (540 − 15) / 1.67 ≈
			// 314.4, truncated to 314.
			layoutParams.height = (int) ((gridWidth / 2 - ToastUtil.dpToPx(context, 5.0F)) / 1.67);
			viewHolder.image.setLayoutParams(layoutParams);
			
			viewHolder.brand = (TextView) convertView.findViewById(R.id.brand);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.ps = (TextView) convertView.findViewById(R.id.ps);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The else branch clears the text, because a recycled cell would otherwise keep an earlier
		// product's distance.
		if (showDistance && getItemAt(position).distance != null) {
			viewHolder.distance.setText(ToastUtil.formatDistance(getItemAt(position).distance));
		} else {
			viewHolder.distance.setText("");
		}

		imageLoader.displayImage(ApiUrls.getInstance(context).getSmallImageUrl(getItemAt(position).img), viewHolder.image, imageOptions);
		viewHolder.brand.setText(getItemAt(position).name);
		viewHolder.price.setText(String.format("￥%s", ToastUtil.formatPrice(getItemAt(position).price + "")));
		// A sale status of "1" shows the remaining count ("剩余", remaining). Any other value,
		// including null, shows the sold count ("已售", sold).
		if ("1".equals(getItemAt(position).saleStatus)) {
			viewHolder.ps.setText("剩余" + getItemAt(position).surplus);
		} else {
			viewHolder.ps.setText("已售" + getItemAt(position).sellsCount);
		}

		return convertView;
	}

}
