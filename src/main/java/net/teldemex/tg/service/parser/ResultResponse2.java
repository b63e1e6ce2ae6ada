/*
 * Reads "result" from the response's "data" map as a String with "" as its fallback. result stays
 * null when "data" is missing, is not a map, or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;

public class ResultResponse2 extends BaseResponse {
	
	public String result;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) {
		if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>)) {
			HashMap<String, Object> resultBody = (HashMap<String, Object>) map.get("data");
			if (resultBody == null || resultBody.size() < 1)
				return;
			
			result = ValueConverter.convert(resultBody.get("result"),"");
		}

	}

}
