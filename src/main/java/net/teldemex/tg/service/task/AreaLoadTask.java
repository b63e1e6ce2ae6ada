/*
 * Fetches geographic data in the background and, when the status is ok, stores result.city in the
 * application.
 */
package net.teldemex.tg.service.task;

import android.content.Context;
import android.os.AsyncTask;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.CityParser;

/**
 * Loads the chosen city with its areas into the application; idle is false while a load runs.
 */
public class AreaLoadTask extends AsyncTask<Void, Void, CityParser> {

	/**
	 * Static, so every instance shares this one flag for all area loads.
	 */
	public static boolean idle = true;

	private final TeldeMexApplication application;

	public AreaLoadTask(Context context) {
		this.application = (TeldeMexApplication) context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		// Set on the main thread before the fetch starts.
		idle = false;
	}

	@Override
	protected CityParser doInBackground(Void... params) {
		return ApiClient.getInstance(application).fetchGeo();
	}

	@Override
	protected void onPostExecute(CityParser result) {
		// Reset before the status check, so a failed load also frees the flag.
		idle = true;
		if (result.status.equals("ok")) {
			application.setAreas(result.city);
		}
	}
}
