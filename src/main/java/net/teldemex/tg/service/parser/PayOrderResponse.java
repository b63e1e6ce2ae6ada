/*
 * Copies the payment parameters from the response's "data" map into public fields. Every field
 * except amount is a String with "" as its fallback. When "data" is missing, is not a map, or is
 * empty, the fields keep their current values, which are null on a new instance.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;

public class PayOrderResponse extends BaseResponse {
	public String orderId;
    public Double amount;
    public String merchantName;
    public String productName;
    public String unitPrice;
    public String total;
    public String merchantOrderTime;
    public String mebCode;
    public String merchantId;
    public String partnerUserId;
    public String orderSign;
    public String querySign;
	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) {
		if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>)) {
			HashMap<String, Object> orderBody = (HashMap<String, Object>) map.get("data");
			if (orderBody == null || orderBody.size() < 1)
				return;
			
			// The keys here are camelCase and are read exactly as written, unlike the lowercase
			// keys of the order parsers.
			orderId = ValueConverter.convert(orderBody.get("orderId"),"");
			 // Double.valueOf("0") supplies a Double fallback of 0.0, so "amt" is converted as a
			 // Double.
			 amount = ValueConverter.convert(orderBody.get("amt"),Double.valueOf("0"));
			 merchantName = ValueConverter.convert(orderBody.get("merchantName"),"");
			 productName = ValueConverter.convert(orderBody.get("productName"),"");
			 unitPrice = ValueConverter.convert(orderBody.get("unitPrice"),"");
			 total = ValueConverter.convert(orderBody.get("total"),"");
			 merchantOrderTime = ValueConverter.convert(orderBody.get("merchantOrderTime"),"");
			 mebCode = ValueConverter.convert(orderBody.get("mebCode"),"");
			 merchantId = ValueConverter.convert(orderBody.get("merchantId"),"");
			 partnerUserId = ValueConverter.convert(orderBody.get("partnerUserId"),"");
			 orderSign = ValueConverter.convert(orderBody.get("orderSign"),"");
			 querySign = ValueConverter.convert(orderBody.get("querySign"),"");
		}
		
	}

}
