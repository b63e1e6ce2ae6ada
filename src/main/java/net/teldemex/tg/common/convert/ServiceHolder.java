/*
 * Caches one UserInfo per process, loaded lazily from TgDataService on first request. clear makes
 * the next getService reload it.
 */
package net.teldemex.tg.common.convert;

import android.content.Context;

import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.UserInfo;

public class ServiceHolder {
	
	private static UserInfo service;

	public static UserInfo getService(Context context) {
		if (service == null) {
			service = new TgDataService(context).loadAccount();
		}
		return service;
	}
	
	public static void clear() {
		service = null;
	}
	
	public static void setService(UserInfo service) {
		ServiceHolder.service = null;
		ServiceHolder.service = service;
	}
	
	/**
	 * This may trigger the load, and a null result is retried on each call.
	 */
	public static boolean hasService(Context context) {
		return getService(context) != null;
	}
}
