/*
 * Fetches the category tree through TgDataService in the background and, when the status is ok,
 * stores it in the application.
 */
package net.teldemex.tg.service.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.Category3;
import net.teldemex.tg.service.parser.CategoryParser;

/**
 * Loads the category tree into the application; idle is false while a load runs.
 */
public class CategoryLoadTask extends AsyncTask<Void, Void, CategoryParser> {

	/**
	 * Shared by all instances; AreaLoadTask keeps its own separate flag.
	 */
	public static boolean idle = true;

	private final TeldeMexApplication application;

	public CategoryLoadTask(Context context) {
		// Holds the application context, not the passed context, so the running task keeps no
		// reference to an activity.
		this.application = (TeldeMexApplication) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		idle = false;
	}

	@Override
	protected CategoryParser doInBackground(Void... params) {
		return TgDataService.getInstance(application).fetchCategoryList();
	}

	@Override
	protected void onPostExecute(CategoryParser result) {
		// Reset before the status is checked, so idle returns to true after failures as well.
		idle = true;
		if (result.status.equals("ok")) {
			// The categories are cast to ArrayList; any other list type would throw
			// ClassCastException here.
			application.setCategories((ArrayList<Category3>) result.categories);
		}
	}
}
