/*
 * Adapter for one grid of categories. Each cell shows a category's icon, loaded by ImageLoader
 * from its icon field, and its name. An item's id is its position.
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

import java.util.List;

import net.teldemex.tg.service.model.Category3;

/**
 * A page of the home page's categories: icon and name.
 */
public class CategoryGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Category3> categories;

	public CategoryGridAdapter(Context context, List<Category3> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused and only a missing one is inflated; the icon and name are set
		// every time, so no earlier category's content stays.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent, false);
		}
		// The icon field is passed to the loader as it is, as the image's address.
		ImageLoader.getInstance().displayImage(categories.get(position).icon, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(categories.get(position).name);
		return view;
	}
}
