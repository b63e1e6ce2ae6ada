/*
 * Copies "buy_pre" and "sell_pre" from the response's "data" map into a new PreSellInfo in
 * preSell, which stays null when "data" is missing or empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.service.model.PreSellInfo;

public class PreSellParser extends BaseResponse {

	public PreSellInfo preSell;

	private PreSellInfo parsePreSell(HashMap<String, Object> m) {
		PreSellInfo p = new PreSellInfo();
		// Plain casts, so an absent key yields null.
		p.buyPre = (String)m.get("buy_pre");
		p.sellPre = (String)m.get("sell_pre");
		
		return p;
	}

	@Override
	protected void parseData(HashMap<String, Object> m) {
		if (m.containsKey("data") && m.get("data") instanceof HashMap) {
			HashMap nm = (HashMap) m.get("data");
			if (nm != null && nm.size() >= 1) {
				this.preSell = parsePreSell(nm);
			}
		}

	}

}
