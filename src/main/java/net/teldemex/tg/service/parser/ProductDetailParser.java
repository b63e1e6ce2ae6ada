/*
 * Turns a single-product response into a Product. parseData hands the "data" map to parseProduct,
 * which copies scalar fields and then walks nested blocks, delegating to parseTag, parseSpec
 * (which calls parseAttr for each option), parsePackage, parseNeedToKnow and parseCut. Each helper
 * builds a fresh model object from one map and returns it, so the only shared state is the public
 * product field, set once per successful parseData. When "data" is absent, not a map, or empty,
 * product keeps its previous value, which is null on a new parser.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.CartItem;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.NeedKnow;
import net.teldemex.tg.service.model.Pack;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductTag;

public class ProductDetailParser extends BaseResponse {
	public Product product;

	/**
	 * Builds one spec group from its id, product id, name and a "required" flag read with a false
	 * default. Its options list is filled from the "attrs" array, where each element must be a map
	 * and becomes a CartOrderItem through parseAttr.
	 */
	private CartItem parseSpec(HashMap<String, Object> m) {
		CartItem item = new CartItem();
		item.id = ValueConverter.convert(m.get("id"), (String) null);
		item.productId = ValueConverter.convert(m.get("product_id"), (String) null);
		item.name = ValueConverter.convert(m.get("name"), (String) null);
		item.required = ValueConverter.convert(m.get("required"), false);
		
		if(m.containsKey("attrs") && m.get("attrs") instanceof ArrayList)
		{
			ArrayList datas = (ArrayList)m.get("attrs");
			for (int i=0;i<datas.size();i++)
			{
				CartOrderItem coi = parseAttr((HashMap<String, Object>) datas.get(i));
				if(item!=null)
					item.options.add(coi);
			}
		}
		return item;
	}
	
	/**
	 * Maps one option of a spec: "price_moves" goes into price with a 0.0 default, and "binding"
	 * goes into perNumber with true passed as the default argument.
	 */
	private CartOrderItem parseAttr(HashMap<String, Object> m) {
		CartOrderItem item = new CartOrderItem();
		item.id = ValueConverter.convert(m.get("id"), (String) null);
		item.catId = ValueConverter.convert(m.get("cat_id"), (String) null);
		item.name = ValueConverter.convert(m.get("name"), (String) null);
		item.price = ValueConverter.convert(m.get("price_moves"), 0.0);
		item.perNumber = ValueConverter.convert(m.get("binding"), true);
		return item;
	}

	/**
	 * Most scalar fields use ValueConverter.convert with a typed default. Seller figures such as
	 * "seller_comment", "seller_score" and "product_count" are read as strings with a "0" default,
	 * while counters like "oncemax" and "maxnum" use an int 0.
	 */
	private Product parseProduct(HashMap<String, Object> m) {
		Product p = new Product();
		p.id = ValueConverter.convert(m.get("id"), (String) null);
		p.category = ValueConverter.convert(m.get("category"), (String) null);
		p.favorite = ValueConverter.convert(m.get("favorite"), false);
		p.city = ValueConverter.convert(m.get("city"), (String) null);
		p.cityPlaceRegion = ValueConverter.convert(m.get("city_place_region"), (String) null);
		p.cityPlaceStreet = ValueConverter.convert(m.get("city_place_street"), (String) null);
		p.name = ValueConverter.convert(m.get("name"), (String) null);
		p.flag = ValueConverter.convert(m.get("flag"), (String) null);
		p.price = ValueConverter.convert(m.get("price"), 0.0);
		p.nowPrice = ValueConverter.convert(m.get("nowprice"), 0.0);
		p.img = ValueConverter.convert(m.get("img"), (String) null);
		// Raw cast with no type check, unlike the guarded blocks below: an absent "imgs" key
		// leaves images null, and a non-list value throws ClassCastException.
		p.images = (ArrayList) m.get("imgs");

		// Tags are added only when "tags" is a list; each element must be a map, and parseTag
		// builds one ProductTag per element.
		if (m.containsKey("tags") && m.get("tags") instanceof ArrayList) {
			ArrayList glist = (ArrayList) m.get("tags");
			for (int i = 0; i < glist.size(); i++) {
				ProductTag pt = parseTag((HashMap) glist.get(i));
				if (pt != null)
					p.tags.add(pt);
			}
		}
		p.intro = ValueConverter.convert(m.get("intro"), (String) null);
		p.beginTime = ValueConverter.convert(m.get("begintime"), 0L);
		p.overTime = ValueConverter.convert(m.get("overtime"), 0L);
		// Here time_remain gets a null Long default, whereas the list parser passes 0L.
		p.timeRemain = ValueConverter.convert(m.get("time_remain"), (Long) null);
		p.type = ValueConverter.convert(m.get("type"), (String) null);
		p.cue = ValueConverter.convert(m.get("cue"), "");
		p.discount = ValueConverter.convert(m.get("discount"), 0.0);
		p.sellsCount = ValueConverter.convert(m.get("sells_count"), 0);
		p.succBuyers = ValueConverter.convert(m.get("succ_buyers"), 0);
		p.sellerId = ValueConverter.convert(m.get("sellerid"), (String) null);
		p.isCountdown = ValueConverter.convert(m.get("is_countdown"), "0");
		p.sellerName = ValueConverter.convert(m.get("sellername"), (String) null);
		p.sellerPhone = ValueConverter.convert(m.get("sellerphone"), (String) null);
		p.sellerAddress = ValueConverter.convert(m.get("selleraddress"), (String) null);
		p.content = ValueConverter.convert(m.get("content"), (String) null);
		p.sellerImg = ValueConverter.convert(m.get("seller_img"), (String) null);
		p.sellerComment = ValueConverter.convert(m.get("seller_comment"), "0");
		p.sellerScore = ValueConverter.convert(m.get("seller_score"), "0");
		p.productCount = ValueConverter.convert(m.get("product_count"), "0");
		// Same raw cast as images: an absent "sellermap" key leaves sellerMap null.
		p.sellerMap = (ArrayList) m.get("sellermap");
		p.onceMax = ValueConverter.convert(m.get("oncemax"), 0);
		p.onceMin = ValueConverter.convert(m.get("oncemin"), 0);
		p.successNum = ValueConverter.convert(m.get("successnum"), 0);
		p.maxNum = ValueConverter.convert(m.get("maxnum"), 0);
		p.multiBuy = ValueConverter.convert(m.get("multibuy"), false);
		p.allInOne = ValueConverter.convert(m.get("allinone"), false);
		p.weight = ValueConverter.convert(m.get("weight"), 0.0);
		p.weightUnit = ValueConverter.convert(m.get("weightunit"), (String) null);
		p.succRemain = ValueConverter.convert(m.get("succ_remain"), 0);
		p.surplus = ValueConverter.convert(m.get("surplus"), 0);
		p.postComment = ValueConverter.convert(m.get("postcomment"), (String) null);
		p.rebateMoney = ValueConverter.convert(m.get("rebate_money"), 0.0);
		p.limitLevel = ValueConverter.convert(m.get("limit_level"), 0);
		p.yungou = ValueConverter.convert(m.get("yungou"), "0");
		p.subSellerCount = ValueConverter.convert(m.get("sub_sellercount"), 0);
		
		// presellText is set only when "presell" is a non-empty map; otherwise the field keeps
		// whatever Product initializes it to.
		if(m.containsKey("presell") && m.get("presell") instanceof HashMap)
		{
			HashMap nkm = (HashMap) m.get("presell");
			if(nkm!=null && nkm.size()>0){
				p.presellText = ValueConverter.convert(nkm.get("text"), "");
			}
		}
		
		// "entity" holds the spec groups; each map element becomes a CartItem appended to p.attrs.
		if(m.containsKey("entity") && m.get("entity") instanceof ArrayList)
		{
			ArrayList datas = (ArrayList)m.get("entity");
			for (int i=0;i<datas.size();i++)
			{
				CartItem spec = parseSpec((HashMap<String, Object>) datas.get(i));
				if(spec!=null)
					p.attrs.add(spec);
			}
		}
		// "tc" holds packages; parsePackage reads name, number and price all as strings with an
		// empty-string default.
		if(m.containsKey("tc") && m.get("tc") instanceof ArrayList)
		{
			ArrayList datas = (ArrayList)m.get("tc");
			for (int i=0;i<datas.size();i++)
			{
				Pack pack = parsePackage((HashMap<String, Object>) datas.get(i));
				if(pack!=null)
					p.packs.add(pack);
			}
		}
		
		if(m.containsKey("needknow") && m.get("needknow") instanceof HashMap)
		{
			HashMap nkm = (HashMap) m.get("needknow");
			if(nkm!=null && nkm.size()>0){
				p.needKnow = parseNeedToKnow(nkm);
			}
		}
		// Cuts are nested twice: the outer "cuts" key must be a map whose own "cuts" key is the
		// list. For example, {"cuts":{"cuts":[{"cut":5.0,"enable":true}]}} yields one Cut.
		if(m.containsKey("cuts") && m.get("cuts") instanceof HashMap)
		{
			HashMap nkm = (HashMap) m.get("cuts");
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
		
		// The rating summary fills summaryCount and summaryAverage only when "summary" is a
		// non-empty map.
		if(m.containsKey("summary") && m.get("summary") instanceof HashMap)
		{
			HashMap nkm = (HashMap) m.get("summary");
			if(nkm!=null && nkm.size()>=1){
				p.summaryCount = ValueConverter.convert(nkm.get("count"), 0);
				p.summaryAverage = ValueConverter.convert(nkm.get("average"), 0.0);
			}
		}
		
		return p;
	}
	
	/**
	 * Reads one cut entry: the amount "cut" with a 0.0 default, "enable" with false, and "flag"
	 * and "desc" as strings defaulting to null.
	 */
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

	private Pack parsePackage(HashMap<String, Object> m)
	{
		Pack p = new Pack();
		p.name = ValueConverter.convert(m.get("pack_name"), "");
		p.number = ValueConverter.convert(m.get("pack_num"), "");
		p.price = ValueConverter.convert(m.get("pack_price"), "");
		return p;
	}
	
	/**
	 * Copies the eight text notices of the "needknow" block, each defaulting to null; it is called
	 * only when that block is a non-empty map.
	 */
	private NeedKnow parseNeedToKnow(HashMap<String, Object> m)
	{
		NeedKnow nk = new NeedKnow();
		nk.validDate = ValueConverter.convert(m.get("valid_date"), (String) null);
		nk.useTime = ValueConverter.convert(m.get("usetime"), (String) null);
		nk.unuseTime = ValueConverter.convert(m.get("unuse_time"), (String) null);
		nk.reminder = ValueConverter.convert(m.get("reminder"), (String) null);
		nk.sellerService = ValueConverter.convert(m.get("seller_service"), (String) null);
		nk.distribution = ValueConverter.convert(m.get("distribution"), (String) null);
		nk.afterSales = ValueConverter.convert(m.get("after_sales"), (String) null);
		nk.special = ValueConverter.convert(m.get("special"), (String) null);
		
		return nk;
	}
	@Override
	protected void parseData(HashMap<String, Object> m) {
		if (m.containsKey("data") && m.get("data") instanceof HashMap) {
			HashMap nm = (HashMap) m.get("data");
			if (nm != null && nm.size() >= 1) {
				this.product = this.parseProduct(nm);
			}
		}

	}

}
