/*
 * Fetches the city's contact info in the background and, when the status is "ok", stores it in the
 * application and sets AppConfig.memberLevel from its cart flag. The application is taken from
 * whatever context is passed to the constructor.
 */
package net.teldemex.tg.service.task;

import android.content.Context;
import android.os.AsyncTask;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.AppConfig;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.CityInfoParser;

/**
 * Loads the service contacts and settings (CityInfo) into the application; the cart setting
 * opens the cart (AppConfig.memberLevel "1").
 */
public class CityInfoLoadTask extends AsyncTask<Void, Void, CityInfoParser> {

	private final TeldeMexApplication application;

	public CityInfoLoadTask(Context context) {
		this.application = (TeldeMexApplication) context.getApplicationContext();
	}

	@Override
	protected CityInfoParser doInBackground(Void... params) {
		return ApiClient.getInstance(application).fetchContactInfo();
	}

	@Override
	protected void onPostExecute(CityInfoParser result) {
		// Any status other than "ok" leaves the stored city info and memberLevel as they were.
		if (result.status.equals("ok")) {
			application.setCityInfo(result.cityInfo);
			// For example, a defaultCartOpen of true gives "1" and false gives "0".
			AppConfig.memberLevel = result.cityInfo.defaultCartOpen ? "1" : "0";
		}
	}
}
