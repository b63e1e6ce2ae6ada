package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class AddressIdResponse extends BaseResponse{
	
	public String addressId;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) {
		// A "data" that is not a map carries no address id.
		HashMap<String, Object> addressIdBody = map.get("data") instanceof HashMap ? (HashMap<String, Object>) map.get("data") : null;
		if (addressIdBody == null || addressIdBody.size() < 1)
		{
			return ;
		}
		// String.valueOf turns a missing "address_id" into the text "null", not a null reference.
		addressId = String.valueOf(addressIdBody.get("address_id"));

	}

}
