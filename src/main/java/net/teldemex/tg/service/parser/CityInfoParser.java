/*
 * Turns a response's "data" map into a single CityInfo holding contact strings and two boolean
 * settings. cityInfo stays null until a non-empty data map is parsed.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.CityInfo;

/**
 * Reads the flat "data" map into a CityInfo.
 */
public class CityInfoParser extends BaseResponse {

	public CityInfo cityInfo;

	private CityInfo parseCityInfo(HashMap<String, Object> m) {
		CityInfo tmp = new CityInfo();
		tmp.qq = (String) m.get("qq");
		tmp.phone = (String) m.get("phone");
		// These keys contain literal dots and are looked up as whole keys in the flat map, not as
		// nested paths.
		tmp.registerCloseMail = ValueConverter.convert(m.get("register.closemail"), true);
		tmp.defaultCartOpen = ValueConverter.convert(m.get("default_cart.open"), false);
		return tmp;
	}

	@Override
	protected void parseData(HashMap<String, Object> body) {
		if (body.containsKey("data")) {
			if (body.get("data") instanceof HashMap) {
				HashMap<String, Object> dataTmp = (HashMap<String, Object>) body
						.get("data");
				if (dataTmp != null && dataTmp.size() >= 1) {
							cityInfo = parseCityInfo(dataTmp);
				}
			}
		}

	}

}
