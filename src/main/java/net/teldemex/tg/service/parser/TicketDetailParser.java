/*
 * Turns a response's "data" map into one Ticket, including display attributes from "attrs"/"dsp"
 * and an embedded product summary. parseTicket reads the ticket fields, then hands each attribute
 * map to parseAttribute and the "product" map to parseProduct. ticket stays null until a non-empty
 * data map arrives.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.Ticket;

public class TicketDetailParser extends BaseResponse implements Serializable{
    
	public Ticket ticket;
	
	private Ticket parseTicket(HashMap<String, Object> m){
		Ticket tmp = new Ticket();
		// These fields go through ValueConverter rather than direct casts. uid passes "0" as its
		// second argument, where the other ticket fields pass a typed null.
		tmp.ticketId = ValueConverter.convert(m.get("tickid"), (String)null);
		tmp.uid = ValueConverter.convert(m.get("uid"), "0");
		tmp.productId = ValueConverter.convert(m.get("productid"), (String)null);
		tmp.orderId = ValueConverter.convert(m.get("orderid"), (String)null);
		tmp.number = ValueConverter.convert(m.get("number"), (String)null);
		tmp.password = ValueConverter.convert(m.get("password"), (String)null);
		tmp.useTime = ValueConverter.convert(m.get("usetime"), (String)null);
		tmp.status = ValueConverter.convert(m.get("status"), (String)null);
		tmp.mutis = ValueConverter.convert(m.get("mutis"), (String)null);
		// Both type checks run before the casts, so an "attrs" or "dsp" that is missing or of
		// another type simply yields no attributes.
		if (m.containsKey("attrs") && m.get("attrs") instanceof HashMap ) {
			HashMap<String, Object> attrs = (HashMap<String, Object>)m.get("attrs");
			if(attrs.containsKey("dsp") && attrs.get("dsp") instanceof ArrayList){
				ArrayList<HashMap<String, Object>> dspList = (ArrayList<HashMap<String, Object>>) attrs.get("dsp");
				for(int i=0; i < dspList.size(); i++){
					CartOrderItem coi = parseAttribute(dspList.get(i));
					if(coi != null){
						tmp.attributes.add(coi);
					}
				}
			}
		}
		if (m.containsKey("product") && m.get("product") instanceof HashMap ) {
			tmp.product=parseProduct((HashMap<String, Object>) (m.get("product")));
		}
		return tmp;
		
	}
	private Product parseProduct(HashMap<String,Object> item){
		Product product =new Product();
		product.id=ValueConverter.convert(item.get("id"),(String)null);
		product.name=ValueConverter.convert(item.get("name"), "");
		// Only id, name, nowPrice, overTime and timeRemain are filled here. The other Product
		// fields keep their defaults.
		product.nowPrice=ValueConverter.convert(item.get("nowprice"),99999D);
		product.overTime=ValueConverter.convert(item.get("overtime"), 0L);
		product.timeRemain=ValueConverter.convert(item.get("time_remain"),0L);
		return product;
	}

    private CartOrderItem parseAttribute(HashMap<String, Object> coi){
      CartOrderItem item = new CartOrderItem();
      item.name = (String)coi.get("name");
       // The price is rendered with String.valueOf and then parsed, so both a number and numeric
       // text work. For example, "12.5" gives 12.5, and non-numeric text throws
       // NumberFormatException. A missing price leaves the field at its default.
       if(coi.get("price") != null){
         item.price = Double.parseDouble(String.valueOf(coi.get("price")));
       }
      return item;
   }

	@Override
	protected void parseData(HashMap<String, Object> body) {
		if(body.containsKey("data")){
			if(body.get("data") instanceof HashMap){
				HashMap<String, Object> dataTmp=(HashMap<String, Object>)body.get("data");
				if(dataTmp!=null&&dataTmp.size()>=1){
					ticket=parseTicket(dataTmp);
				}
			}
		  }
		
	}

}
