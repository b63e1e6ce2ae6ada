/*
 * Builds an AddressPage from a response body. Each map in the "list" array under "data" becomes an
 * Address appended to the page's list, and the "count" map under "data" fills the paging totals. A
 * nested value is used only when it has the expected collection type, so a malformed section is
 * skipped without error.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.AddressPage;

public class AddressPageParser extends BaseResponse {

	public AddressPage addresses = new AddressPage();

	/**
	 * Copies each field by direct cast, so a non-string value for any key throws
	 * ClassCastException, and a missing key leaves the field null. The server's "region" key feeds
	 * area and "zip" feeds zipcode.
	 */
	private Address parseAddress(HashMap<String, Object> m) {
		Address tmp =new Address();
		tmp.id = (String) m.get("id");
		tmp.owner = (String) m.get("owner");
		tmp.name = (String) m.get("name");
		tmp.address = (String) m.get("address");
		tmp.phone = (String) m.get("phone");
		tmp.area = (String) m.get("region");
		tmp.zipcode = (String) m.get("zip");
		tmp.regionLoc = (String) m.get("region_loc");
	
		return tmp;
	}

	@Override
	protected void parseData(HashMap<String, Object> body) {
		if (body.containsKey("data")) {
			if (body.get("data") instanceof HashMap) {
				HashMap<String, Object> dataTmp = (HashMap<String, Object>) body
						.get("data");
				// An empty data map is treated like no data, so neither list nor count is read.
				if (dataTmp != null && dataTmp.size() >= 1) {
					if (dataTmp.containsKey("list")) {
						if (dataTmp.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> addressMaps = (ArrayList<HashMap<String, Object>>) dataTmp.get("list");
							for (int i = 0; i < addressMaps.size(); i++) {	
								Address tmp=parseAddress(addressMaps.get(i));
								if(tmp != null){
									// Appends to the list created along with the page, so a second
									// parseData call on the same parser adds to the earlier
									// results.
									addresses.addresses.add(tmp);
								}
							}
						}
					}
					if (dataTmp.containsKey("count")) {
						if (dataTmp.get("count") instanceof HashMap) {
							HashMap<String, Object> countTmp = (HashMap<String, Object>) dataTmp.get("count");
							 // Each paging field may arrive as a number or as numeric text; a missing
							 // total counts as 0.
							 addresses.total = ValueConverter.convert(countTmp.get("total"), 0);
							
							 // The typed null casts select the Integer or Boolean overload of
							 // convert.
							 addresses.perPage = ValueConverter.convert(countTmp.get("perpage"), (Integer) null);
							 addresses.pageAll = ValueConverter.convert(countTmp.get("pageall"), (Integer) null);
							 addresses.pageNow = ValueConverter.convert(countTmp.get("pagenow"), (Integer) null);
							 addresses.paged = ValueConverter.convert(countTmp.get("paged"), (Boolean) null);
						}
					}
				}
			}
		}

	}
	

}
