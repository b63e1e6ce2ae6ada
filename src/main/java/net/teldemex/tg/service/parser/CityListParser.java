/*
 * Converts the "list" array under a response's "data" map into City objects, appended to the
 * public cities list in the order the server sent them.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.City;

public class CityListParser extends BaseResponse {

	public ArrayList<City> cities = new ArrayList<City>();

	/**
	 * The server keys "cityid" and "cityname" map to id and name. A non-string value makes the
	 * cast throw, and a missing key leaves the field null.
	 */
	private City parseCity(HashMap<String, Object> m) {
		City tmp = new City();
		tmp.id = (String) m.get("cityid");
		tmp.name = (String) m.get("cityname");
		tmp.shorthand = (String) m.get("shorthand");
		return tmp;
	}

	@Override
	protected void parseData(HashMap<String, Object> body) {

		if (body.containsKey("data")) {
			if (body.get("data") instanceof HashMap) {
				HashMap<String, Object> dataTmp = (HashMap<String, Object>) body
						.get("data");
				// An empty data map, or a "list" that is missing or is not an ArrayList, leaves
				// cities unchanged.
				if (dataTmp != null && dataTmp.size() >= 1) {
					if (dataTmp.containsKey("list")) {
						if (dataTmp.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> cityMaps = (ArrayList<HashMap<String, Object>>) dataTmp
									.get("list");
							for (int i = 0; i < cityMaps.size(); i++) {
								City tmp = parseCity(cityMaps.get(i));
								if (tmp != null) {
									cities.add(tmp);
								}
							}
						}
					}
				}
			}
		}

	}

}
