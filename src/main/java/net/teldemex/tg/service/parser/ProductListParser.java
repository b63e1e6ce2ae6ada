/*
 * Parses a paged product listing. parseData takes the "data" map, turns each "list" entry into a
 * Product through parseProduct, which fills tags through parseTag and cuts through parseCut, and
 * appends it to productPage.items; it then copies paging numbers from the "count" map into
 * productPage. The page object is created with the parser and only appended to, so calling
 * parseData twice on one instance collects the items of both responses. Listing entries read fewer
 * fields than the detail parser, and their string defaults are mostly "" rather than null.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.CollectionData;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductTag;

public class ProductListParser extends BaseResponse {

	public CollectionData productPage = new CollectionData();
	
	public ProductListParser() {
	}

	private Product parseProduct(HashMap<String, Object> gm) {
		Product p = new Product();
		p.id = ValueConverter.convert(gm.get("id"), "");
		p.category = ValueConverter.convert(gm.get("category"), "");
		p.city = ValueConverter.convert(gm.get("city"), "");
		// "surplus" defaults to 999 here, while the detail parser passes 0.
		p.surplus = ValueConverter.convert(gm.get("surplus"), 999);
		p.favorite = ValueConverter.convert(gm.get("favorite"), false);
		// Region and street are plain casts, so an absent key gives null rather than the ""
		// default used by neighbouring fields.
		p.cityPlaceRegion = (String) gm.get("city_place_region");
		p.cityPlaceStreet = (String) gm.get("city_place_street");
		p.name = ValueConverter.convert(gm.get("name"), "");
		p.flag = ValueConverter.convert(gm.get("flag"), "");
		p.price = ValueConverter.convert(gm.get("price"), 0.0);
		p.nowPrice = ValueConverter.convert(gm.get("nowprice"), 0.0);
		p.img = ValueConverter.convert(gm.get("img"), "");
		// Raw cast: an absent "imgs" key leaves images null, and a non-list value throws
		// ClassCastException.
		p.images = (ArrayList) gm.get("imgs");
		p.intro = ValueConverter.convert(gm.get("intro"), "");
		p.isCountdown = ValueConverter.convert(gm.get("is_countdown"), "0");
		p.beginTime = ValueConverter.convert(gm.get("begintime"), 0L);
		p.overTime = ValueConverter.convert(gm.get("overtime"), 0L);
		p.timeRemain = ValueConverter.convert(gm.get("time_remain"), 0L);
		p.type = ValueConverter.convert(gm.get("type"), "");
		p.discount = ValueConverter.convert(gm.get("discount"), 0.0);
		p.sellsCount = ValueConverter.convert(gm.get("sells_count"), 0);
		p.succBuyers = ValueConverter.convert(gm.get("succ_buyers"), 0);
		// Distance comes from "gdistance" as a string with a "0" default; it is the only field
		// read here that the detail parser does not read.
		p.distance = ValueConverter.convert(gm.get("gdistance"), "0");
		p.rebateMoney = ValueConverter.convert(gm.get("rebate_money"), 0.0);
		p.limitLevel = ValueConverter.convert(gm.get("limit_level"), 0);
		p.yungou = ValueConverter.convert(gm.get("yungou"), "0");
		if(gm.containsKey("presell") && gm.get("presell") instanceof HashMap)
		{
			HashMap nkm = (HashMap) gm.get("presell");
			if(nkm!=null && nkm.size()>0){
				p.presellText = ValueConverter.convert(nkm.get("text"), "");
			}
		}

		if (gm.containsKey("tags") && gm.get("tags") instanceof ArrayList) {
			ArrayList glist = (ArrayList) gm.get("tags");
			for (int i = 0; i < glist.size(); i++) {
				ProductTag pt = parseTag((HashMap) glist.get(i));
				if (pt != null)
					p.tags.add(pt);
			}
		}

		// The cut list sits under "cuts" twice, as {"cuts":{"cuts":[...]}}, and each of its
		// elements must be a map.
		if(gm.containsKey("cuts") && gm.get("cuts") instanceof HashMap)
		{
			HashMap nkm = (HashMap) gm.get("cuts");
			if(nkm.containsKey("cuts") && nkm.get("cuts") instanceof ArrayList){
				ArrayList cutlist = (ArrayList)nkm.get("cuts");
				for (int i=0;i<cutlist.size();i++)
				{
					Cut cut = parseCut((HashMap) cutlist.get(i));
					if(p!=null)
						p.cuts.add(cut);
				}
			}
		}
		
		return p;
	}
	
	private Cut parseCut(HashMap<String, Object> gm) {
		Cut c = new Cut();
		c.cut = ValueConverter.convert(gm.get("cut"), 0.0);
		c.flag = ValueConverter.convert(gm.get("flag"), (String) null);
		c.enable = ValueConverter.convert(gm.get("enable"), false);
		c.desc = ValueConverter.convert(gm.get("desc"), (String) null);
		
		return c;
	}

	private ProductTag parseTag(HashMap<String, Object> gm) {
		ProductTag pt = new ProductTag();
		pt.id = ValueConverter.convert(gm.get("id"), (String) null);
		pt.name = ValueConverter.convert(gm.get("name"), (String) null);
		pt.desc = ValueConverter.convert(gm.get("desc"), (String) null);
		return pt;
	}

	@Override
	protected void parseData(HashMap<String, Object> m) {
		
		if (m.containsKey("data") && m.get("data") instanceof HashMap) {
			HashMap nm = (HashMap) m.get("data");
			if (nm != null && nm.size() >= 1) {
				
				if (nm.containsKey("list") && nm.get("list") instanceof ArrayList) {
					ArrayList glist = (ArrayList) nm.get("list");
					for (int i = 0; i < glist.size(); i++) {
						Product p = this.parseProduct((HashMap) glist.get(i));
						if (p != null)
							this.productPage.items.add(p);	
					}
				}
				
				// Paging values such as "total" and "pagenow" are read with int 0 defaults, and
				// "paged" with a true default. If "count" is missing or not a map, these fields
				// keep their constructed values.
				if (nm.containsKey("count") && nm.get("count") instanceof HashMap) {
					HashMap pm = (HashMap) nm.get("count");
					this.productPage.total = ValueConverter.convert(pm.get("total"),0);
					this.productPage.perPage = ValueConverter.convert(pm.get("perpage"), 0);
					this.productPage.pageAll = ValueConverter.convert(pm.get("pageall"), 0);
					this.productPage.pageNow = ValueConverter.convert(pm.get("pagenow"), 0);
					this.productPage.paged = ValueConverter.convert(pm.get("paged"), true);
						
				}
			}
		}

	}

}
