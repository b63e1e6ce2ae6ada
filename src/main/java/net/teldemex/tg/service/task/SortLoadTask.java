/*
 * Fetches the sort options in the background and stores them in the application when the status is
 * "ok". The static idle flag is cleared in onPreExecute and set again in onPostExecute, so callers
 * can see whether a load is running.
 */
package net.teldemex.tg.service.task;

import android.content.Context;
import android.os.AsyncTask;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.SortOptionListParser;

/**
 * Loads the sort options into the application; idle is false while a load runs.
 */
public class SortLoadTask extends AsyncTask<Void, Void, SortOptionListParser> {

	/**
	 * This flag is shared by every instance and written from outside as well; the test support
	 * resets it to true before each test.
	 */
	public static boolean idle = true;

	private final TeldeMexApplication application;

	public SortLoadTask(Context context) {
		this.application = (TeldeMexApplication) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		idle = false;
	}

	@Override
	protected SortOptionListParser doInBackground(Void... params) {
		return ApiClient.getInstance(application).fetchSortKeys();
	}

	@Override
	protected void onPostExecute(SortOptionListParser result) {
		// The flag is reset before the status check, so a failed load still shows as idle.
		idle = true;
		if (result.status.equals("ok")) {
			application.setSortOptions(result.sortOptions);
		}
	}
}
