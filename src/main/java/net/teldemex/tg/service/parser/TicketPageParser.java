/*
 * Builds a TicketPage from a response body. Each map in the "list" array under "data" becomes a
 * Ticket with an optional embedded Product and is appended to tickets.items. The "count" map under
 * "data" supplies the paging totals. parseData drives both halves, and parseTicket hands the
 * "product" map to parseProduct. Unlike TicketDetailParser, it reads most ticket fields by direct
 * cast and also reads "perioddate".
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.Ticket;
import net.teldemex.tg.service.model.TicketPage;

public class TicketPageParser extends BaseResponse{
	public TicketPage tickets =new TicketPage();
	
	private Ticket parseTicket(HashMap<String, Object> m){
		Ticket tmp = new Ticket();
		// Direct casts mean a non-string value for any of these keys throws ClassCastException.
		// Only status goes through ValueConverter, with "" as its second argument.
		tmp.ticketId = (String)m.get("tickid");
		tmp.uid = (String)m.get("uid");
		tmp.productId = (String)m.get("productid");
		tmp.orderId = (String)m.get("orderid");
		tmp.number = (String)m.get("number");
		tmp.password = (String)m.get("password");
		tmp.useTime = (String)m.get("usetime");
		tmp.status = ValueConverter.convert(m.get("status"), "");
		tmp.mutis = (String)m.get("mutis");
		tmp.periodDate = (String)m.get("perioddate");
		if (m.containsKey("product") && m.get("product") instanceof HashMap ) {
			tmp.product=parseProduct((HashMap<String, Object>) (m.get("product")));
		}
		return tmp;
		
	}
	private Product parseProduct(HashMap<String,Object> item){
		Product product =new Product();
		// String.valueOf turns a missing key into the text "null" rather than a null reference.
		// This affects id, name, flag, image, intro and type.
		product.id=String.valueOf(item.get("id"));
		// The cast gives null for a missing "favorite" and throws if the value is not a Boolean.
		product.favorite=(Boolean)item.get("favorite");
		product.name=String.valueOf(item.get("name"));
		product.flag=String.valueOf(item.get("flag"));
		product.price=ValueConverter.convert(item.get("price"),99999D);
		product.nowPrice=ValueConverter.convert(item.get("nowprice"),99999D);
		product.favorite=(Boolean)item.get("favorite");
		product.image=String.valueOf(item.get("img"));
		product.intro=String.valueOf(item.get("intro"));
		product.sellerName=ValueConverter.convert(item.get("sellername"),(String)null);
		product.sellerPhone=ValueConverter.convert(item.get("sellerphone"),(String)null);
		product.sellerAddress=ValueConverter.convert(item.get("selleraddress"),(String)null);
		product.type=String.valueOf(item.get("type"));
		product.timeRemain=ValueConverter.convert(item.get("time_remain"),0L);
		product.distance=ValueConverter.convert(item.get("gdistance"), "0");
		product.surplus=ValueConverter.convert(item.get("surplus"),0);
		product.isCountdown=ValueConverter.convert(item.get("is_countdown"), "0");
		return product;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> body) {
		if (body.containsKey("data")) {
			if (body.get("data") instanceof HashMap) {
				HashMap<String, Object> dataTmp = (HashMap<String, Object>) body
						.get("data");
				if (dataTmp != null && dataTmp.size() >= 1) {
					if (dataTmp.containsKey("list")) {
						if (dataTmp.get("list") instanceof ArrayList) {
							ArrayList<HashMap<String, Object>> ticketMaps = (ArrayList<HashMap<String, Object>>) dataTmp.get("list");
							for (int i = 0; i < ticketMaps.size(); i++) {	
								Ticket tmp=parseTicket(ticketMaps.get(i));
								if(tmp != null){
									tickets.items.add(tmp);
								}
							}
						}
					}
					if (dataTmp.containsKey("count")) {
						if (dataTmp.get("count") instanceof HashMap) {
							HashMap<String, Object> countTmp = (HashMap<String, Object>) dataTmp.get("count");
							 // total accepts an Integer or numeric text. Any other type makes the
							 // String cast throw, and a missing or non-numeric value makes
							 // parseInt throw NumberFormatException.
							 if(countTmp.get("total") instanceof Integer){
								 tickets.total = (Integer)countTmp.get("total");
							 }else{
								 tickets.total = Integer.parseInt((String)countTmp.get("total"));
							 }
							
							 // These casts accept only Integer and Boolean values or absent keys,
							 // so numeric text here throws ClassCastException.
							 tickets.perPage = (Integer)countTmp.get("perpage");
							 tickets.pageAll = (Integer) countTmp.get("pageall");
							 tickets.pageNow = (Integer) countTmp.get("pagenow");
							 tickets.paged = (Boolean)countTmp.get("paged");
						}
					}
				}
			}
		}

	}

}
