/*
 * Reads body.data.list and appends one WinnerInfo per entry to winners, copying name, username,
 * phone and number, each converted with an empty-string second argument.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.WinnerInfo;

/**
 * The lottery's winners: each entry of data.list is one WinnerInfo.
 */
public class ActivityListParser extends BaseResponse {

	public ArrayList<WinnerInfo> winners = new ArrayList<WinnerInfo>();

	@Override
	protected void parseData(HashMap<String, Object> body) {
		// Leaves winners empty unless data is a map holding a list, so a missing or odd payload is
		// not an error.
		if (!(body.get("data") instanceof HashMap) || !(((HashMap<?, ?>) body.get("data")).get("list") instanceof ArrayList)) {
			return;
		}
		for (Object item : (ArrayList<?>) ((HashMap<?, ?>) body.get("data")).get("list")) {
			// Each list entry must be a map; any other type throws ClassCastException here.
			HashMap<?, ?> map = (HashMap<?, ?>) item;
			WinnerInfo winner = new WinnerInfo();
			winner.name = ValueConverter.convert(map.get("name"), "");
			winner.username = ValueConverter.convert(map.get("username"), "");
			winner.phone = ValueConverter.convert(map.get("phone"), "");
			winner.number = ValueConverter.convert(map.get("number"), "");
			winners.add(winner);
		}
	}
}
