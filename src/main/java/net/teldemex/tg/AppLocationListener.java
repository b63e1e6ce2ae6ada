/*
 * Copies the latitude and longitude of each fix the location client delivers into the application
 * object, so that other code can read the last reported position from there.
 */
package net.teldemex.tg;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the position the location client reports in the application.
 */
public class AppLocationListener implements BDLocationListener {

	private final TeldeMexApplication application;

	public AppLocationListener(TeldeMexApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		application.setLatitude(location.getLatitude());
		application.setLongitude(location.getLongitude());
	}
}
