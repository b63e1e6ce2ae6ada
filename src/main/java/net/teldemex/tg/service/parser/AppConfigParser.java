/*
 * Builds config from the flat data map and, as a side effect, sets the global
 * AppConfig.memberLevel from the cart switch.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.AppConfig;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.CityInfo;

/**
 * Reads the shop's settings from the flat "data" map; the cart setting opens the cart
 * (AppConfig.memberLevel "1").
 */
public class AppConfigParser extends BaseResponse {

	public CityInfo config;

	@Override
	protected void parseData(HashMap<String, Object> body) {
		// An absent or empty data map leaves config null and memberLevel untouched.
		if (body.get("data") instanceof HashMap && ((HashMap<?, ?>) body.get("data")).size() >= 1) {
			HashMap<?, ?> data = (HashMap<?, ?>) body.get("data");
			config = new CityInfo();
			config.qq = ValueConverter.convert(data.get("qq"), (String) null);
			config.phone = ValueConverter.convert(data.get("phone"), (String) null);
			// The keys are dotted strings such as register.closemail, looked up as whole keys of
			// the flat map, not as a path.
			config.registerCloseMail = ValueConverter.convert(data.get("register.closemail"), true);
			config.defaultCartOpen = ValueConverter.convert(data.get("default_cart.open"), false);
			// Written on every parse that finds data, so a later config overwrites an earlier one.
			AppConfig.memberLevel = config.defaultCartOpen ? "1" : "0";
		}
	}
}
