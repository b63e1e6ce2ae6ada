package net.teldemex.tg.function.category;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.gou00.www.R;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.views.CategoryIndexView;
import net.teldemex.tg.service.model.Category3;

/**
 * Every category of the application's list with its sub-categories; one opens its deals.
 */
public class AllCategoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.all_category);
		setTitleText(R.string.all_category);
		TeldeMexApplication app = (TeldeMexApplication) getApplication();
		// When hasCategories says no, the page shows no categories.
		if (app.hasCategories(this)) {
			LinearLayout container = (LinearLayout) findViewById(R.id.category_container);
			// The rows follow the order of the application's list.
			for (Category3 category : app.getCategories()) {
				// "0" is the list's total entry, not a category
				if (!"0".equals(category.id)) {
					container.addView(new CategoryIndexView(this, category));
				}
			}
		}
	}
}
