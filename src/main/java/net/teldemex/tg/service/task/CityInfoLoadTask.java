package net.teldemex.tg.service.task;

import android.content.Context;
import android.os.AsyncTask;

import net.teldemex.tg.TeldeMexApplication;
import net.teldemex.tg.common.AppConfig;
import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.service.parser.UserParser;

/**
 * Loads the service contacts and settings (CityInfo) into the application; the cart setting
 * opens the cart (AppConfig.memberLevel "1").
 */
public class CityInfoLoadTask extends AsyncTask<Void, Void, UserParser> {

	private final TeldeMexApplication application;

	public CityInfoLoadTask(Context context) {
		this.application = (TeldeMexApplication) context.getApplicationContext();
	}

	@Override
	protected UserParser doInBackground(Void... params) {
		return ApiClient.getInstance(application).fetchContactInfo();
	}

	@Override
	protected void onPostExecute(UserParser result) {
		if (result.status.equals("ok")) {
			application.setCityInfo(result.user);
			AppConfig.memberLevel = result.user.defaultCartOpen ? "1" : "0";
		}
	}
}
