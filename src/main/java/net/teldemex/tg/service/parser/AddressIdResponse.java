package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class AddressIdResponse extends BaseResponse{
	
	public String addressId;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) {
		// Unlike the other parsers there is no instanceof check, so a non-map "data" throws
		// ClassCastException here.
		HashMap<String, Object> AddressIdBody = (HashMap<String, Object>) map.get("data");
		if (AddressIdBody == null || AddressIdBody.size() < 1)
		{
			return ;
		}
		// String.valueOf turns a missing "address_id" into the text "null", not a null reference.
		addressId = String.valueOf(AddressIdBody.get("address_id"));

	}

}
