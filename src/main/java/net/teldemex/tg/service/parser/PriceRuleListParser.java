/*
 * Builds a PriceRulePage from the "list" array in the response's "data" map. Each entry becomes an
 * ExpressFee through parsePriceRule and is appended to priceRulePage.rules; no paging block is
 * read here.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.PriceRulePage;

public class PriceRuleListParser extends BaseResponse implements Serializable {

	public PriceRulePage priceRulePage = new PriceRulePage();

	/**
	 * Unit counts are read with an int default of 0 and prices with a double default of 0.0, while
	 * id, name and detail use a null String default.
	 */
	private ExpressFee parsePriceRule(HashMap<String, Object> gm) {
		ExpressFee e = new ExpressFee();
		e.id = ValueConverter.convert(gm.get("id"), (String) null);
		e.name = ValueConverter.convert(gm.get("name"), (String) null);
		e.firstUnit = ValueConverter.convert(gm.get("firstunit"), 0);
		e.firstPrice = ValueConverter.convert(gm.get("firstprice"), 0.0);
		e.continueUnit = ValueConverter.convert(gm.get("continueunit"), 0);
		e.continuePrice = ValueConverter.convert(gm.get("continueprice"), 0.0);
		e.detail = ValueConverter.convert(gm.get("detail"), (String) null);
		
		return e;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> m) {
		
		// Rules are appended only when "data" is a non-empty map holding a "list" array; otherwise
		// rules is left untouched.
		if (m.containsKey("data") && m.get("data") instanceof HashMap) {
			HashMap nm = (HashMap) m.get("data");
			if (nm != null && nm.size() >= 1) {
				
				if (nm.containsKey("list") && nm.get("list") instanceof ArrayList) {
					ArrayList glist = (ArrayList) nm.get("list");
					for (int i = 0; i < glist.size(); i++) {
						ExpressFee rule = this.parsePriceRule((HashMap) glist.get(i));
						if (rule != null)
							this.priceRulePage.rules.add(rule);	
					}
				}
			}
		}

	}
}
