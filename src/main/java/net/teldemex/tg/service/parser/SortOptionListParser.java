/*
 * Reads body.data.list into SortOption objects, one per entry in list order, copying each entry's
 * key, name, title and dir.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.SortOption;

/**
 * sortOptions is created empty, so an absent or malformed "list" still yields an empty list, never
 * null.
 */
public class SortOptionListParser extends BaseResponse implements Serializable{

	public ArrayList<SortOption> sortOptions = new ArrayList<SortOption>();
	
	private SortOption parseSortOption(HashMap<String, Object> map) {
		SortOption option = new SortOption();

		// These are direct casts: a value that is not a String throws ClassCastException, and an
		// absent key gives null.
		option.key = (String) map.get("key");
		option.name = (String) map.get("name");
		option.title = (String) map.get("title");
		option.dir = (String) map.get("dir");

		return option;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> data) {
		if (data.containsKey("data") && data.get("data") instanceof HashMap) {
			HashMap<String, Object> listObj = (HashMap<String, Object>) data
					.get("data");

			if (listObj == null) {
				return;
			}

			// An empty data map is ignored without touching sortOptions.
			if (listObj.size() < 1) {
				return;
			}

			if (listObj.containsKey("list")
					&& listObj.get("list") instanceof ArrayList) {
				// Unchecked cast: the entries are assumed to be maps, and any other type fails
				// when get(i) is passed to parseSortOption.
				ArrayList<HashMap<String, Object>> optionMaps = (ArrayList<HashMap<String, Object>>) listObj
						.get("list");
				for (int i = 0; i < optionMaps.size(); i++) {
					SortOption option = parseSortOption(optionMaps.get(i));
					if (option != null) {
						sortOptions.add(option);
					}
				}
			}
		}
	}

}
