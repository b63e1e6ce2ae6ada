package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.Category2;

/**
 * categories is created empty, so an absent or malformed "list" still yields an empty list, never
 * null.
 */
public class CategoryListParser2 extends BaseResponse implements Serializable{

	public ArrayList<Category2> categories = new ArrayList<Category2>();
	
	private Category2 parseCategory(HashMap<String, Object> map) {
		Category2 category2 = new Category2();

		// Direct casts: a non-string value throws ClassCastException, and a missing key gives
		// null.
		category2.key = (String) map.get("key");
		category2.name = (String) map.get("name");
		category2.title = (String) map.get("title");
		category2.dir = (String) map.get("dir");

		return category2;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> data) {
		if (data.containsKey("data") && data.get("data") instanceof HashMap) {
			HashMap<String, Object> listObj = (HashMap<String, Object>) data
					.get("data");

			if (listObj == null) {
				return;
			}

			if (listObj.size() < 1) {
				return;
			}

			if (listObj.containsKey("list")
					&& listObj.get("list") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> categoryList = (ArrayList<HashMap<String, Object>>) listObj
						.get("list");
				// Results are appended, so reuse of this parser adds to the earlier list.
				for (int i = 0; i < categoryList.size(); i++) {
					Category2 category = parseCategory(categoryList.get(i));
					if (category != null) {
						categories.add(category);
					}
				}
			}
		}
	}

}
