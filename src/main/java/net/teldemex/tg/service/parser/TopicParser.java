/*
 * Parses a topic response into one ProductGroup held in topic. parseData finds the "result" map
 * under "data" and passes it to parseTopic, which reads the group fields, converts each "product"
 * entry through parseProduct and reads the paging "count" map. parseProduct in turn builds tags,
 * cut rules, packs from "tc" and the needknow details through parseTag, parseCut, parsePack and
 * parseNeedKnow. Each nested part is read only when it has the expected list or map type.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.NeedKnow;
import net.teldemex.tg.service.model.Pack;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductGroup;
import net.teldemex.tg.service.model.ProductTag;

public class TopicParser extends BaseResponse {

	/**
	 * Null until parseData finds a "result" map; an empty or missing "data" map leaves it null.
	 */
	public ProductGroup topic;
	private ProductGroup parseTopic(HashMap<String, Object> data) {
		ProductGroup group = new ProductGroup();
		
		group.id = ValueConverter.convert(data.get("id"), "-1");
		group.name = ValueConverter.convert(data.get("name"), "");
		group.intro = ValueConverter.convert(data.get("intro"), "");
		group.pic = ValueConverter.convert(data.get("pic"), "");
		group.type = ValueConverter.convert(data.get("type"), "");
		group.link = ValueConverter.convert(data.get("link"),"http://");

		// Products are appended to group.products. Each element is cast to HashMap when passed to
		// parseProduct, so a non-map entry throws ClassCastException.
		if (data.containsKey("product")
				&& data.get("product") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>) data
					.get("product");
			for (int j = 0; j < products.size(); j++) {
				Product productDTO = parseProduct(products.get(j));
				if (productDTO != null) {
					group.products.add(productDTO);
				}
			}
		}

		// Without a "count" map the paging fields keep their ProductGroup values; paged defaults
		// to true when the map lacks it.
		if (data.containsKey("count") && data.get("count") instanceof HashMap) {
			HashMap<String, Object> countList = (HashMap<String, Object>) data
					.get("count");

			group.total = ValueConverter.convert(countList.get("total"), 0);
			group.perPage = ValueConverter.convert(countList.get("perpage"), 0);
			group.pageAll = ValueConverter.convert(countList.get("pageall"), 0);
			group.pageNow = ValueConverter.convert(countList.get("pagenow"), 0);
			group.paged = ValueConverter.convert(countList.get("paged"), true);

		}
		return group;
	}
	/**
	 * Reads the fuller product shape used by topics, including city, countdown, discount, rebate
	 * and limit fields; surplus falls back to 999 when absent.
	 */
	private Product parseProduct(HashMap<String, Object> data) {
		Product product = new Product();
		product.id = ValueConverter.convert(data.get("id"), "");
		product.category = ValueConverter.convert(data.get("category"), "");
		product.city = ValueConverter.convert(data.get("city"), "");
		product.surplus = ValueConverter.convert(data.get("surplus"),999);
		product.favorite = ValueConverter.convert(data.get("favorite"),Boolean.valueOf(false));
		// Direct casts with no conversion: absent keys give null, and a non-String value throws
		// ClassCastException.
		product.cityPlaceRegion = (String) data.get("city_place_region");
		product.cityPlaceStreet = (String) data.get("city_place_street");
		product.name = ValueConverter.convert(data.get("name"), "");
		product.flag = ValueConverter.convert(data.get("flag"), "");
		product.price = ValueConverter.convert(data.get("price"), 0.0);
		product.nowPrice = ValueConverter.convert(data.get("nowprice"), 0.0);
		product.img = ValueConverter.convert(data.get("img"), "");
		// The image list is assigned as is, sharing the parsed list rather than copying it.
		product.imgs = (ArrayList) data.get("imgs");
		product.intro = ValueConverter.convert(data.get("intro"), "");
		product.isCountdown = ValueConverter.convert(data.get("is_countdown"), "0");
		// Times are read as Long with 0 defaults, so a missing begin, over or remaining time reads
		// as 0.
		product.beginTime = ValueConverter.convert(data.get("begintime"),Long.valueOf(0));
		product.overTime = ValueConverter.convert(data.get("overtime"),Long.valueOf(0));
		product.timeRemain = ValueConverter.convert(data.get("time_remain"),Long.valueOf(0));
		product.type = ValueConverter.convert(data.get("type"), "");
		product.discount = ValueConverter.convert(data.get("discount"), Double.valueOf(0.0));
		product.sellsCount = ValueConverter.convert(data.get("sells_count"), 0);
		product.succBuyers = ValueConverter.convert(data.get("succ_buyers"), 0);
		product.gdistance = ValueConverter.convert(data.get("gdistance"), "0");
		product.rebateMoney = ValueConverter.convert(data.get("rebate_money"), 0.0);
		product.limitLevel = ValueConverter.convert(data.get("limit_level"), 0);
		if (data.containsKey("tags") && data.get("tags") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>) data.get("tags");
			for (int i = 0; i < tags.size(); i++) {
				ProductTag tag = parseTag(tags.get(i));
				if (tag != null) {
					product.tags.add(tag);
				}
			}
		}
		// Cut rules are nested twice: the "cuts" map holds a "cuts" list, as in
		// {"cuts":{"cuts":[{"cut":5}]}}. A flat list at the outer key is skipped.
		if (data.containsKey("cuts") && data.get("cuts") instanceof HashMap) {
			HashMap<String, Object> default_rules = (HashMap<String, Object>) data.get("cuts");
			if (default_rules.containsKey("cuts")
					&& default_rules.get("cuts") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> cuts = (ArrayList<HashMap<String, Object>>) default_rules
						.get("cuts");
				for (int i = 0; i < cuts.size(); i++) {
					Cut cut = parseCut(cuts.get(i));
					if (product != null) {
						product.cuts.add(cut);
					}
				}
			}
		}
		// Packs come from the "tc" key; each entry becomes a Pack appended to product.packs.
		if (data.containsKey("tc") && data.get("tc") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> packs = (ArrayList<HashMap<String, Object>>) data.get("tc");
			for (int i = 0; i < packs.size(); i++) {
				Pack pack = parsePack(packs.get(i));
				if (pack != null) {
					product.packs.add(pack);
				}
			}
		}
		// needKnow is only parsed when the map has at least one entry.
		if (data.containsKey("needknow") && data.get("needknow") instanceof HashMap) {
			HashMap<String, Object> needknow = (HashMap<String, Object>) data.get("needknow");
			if (needknow != null) {
				if (needknow.size() > 0) {
					product.needKnow = parseNeedKnow(needknow);
				}
			}
		}
		return product;
	}

	/**
	 * cut defaults to 0.0 and enable to false, so a rule without those keys reads as a zero cut
	 * with enable false.
	 */
	private Cut parseCut(HashMap<String, Object> data) {
		Cut cut = new Cut();
		cut.cut = ValueConverter.convert(data.get("cut"),Double.valueOf(0.0));
		cut.flag = ValueConverter.convert(data.get("flag"), (String) null);

		cut.enable = ValueConverter.convert(data.get("enable"), false);
		cut.desc = ValueConverter.convert(data.get("desc"), (String) null);

		return cut;
	}
	private ProductTag parseTag(HashMap<String, Object> data) {
		ProductTag productTag = new ProductTag();
		productTag.id = ValueConverter.convert(data.get("id"), (String) null);
		productTag.name = ValueConverter.convert(data.get("name"), (String) null);
		productTag.desc = ValueConverter.convert(data.get("desc"), (String) null);
		return productTag;
	}

	/**
	 * Pack keys carry a "pack_" prefix, and all three values, number and price included, are read
	 * as strings with "" defaults.
	 */
	private Pack parsePack(HashMap<String, Object> data) {
		Pack pack = new Pack();
		pack.name = ValueConverter.convert(data.get("pack_name"), "");
		pack.number = ValueConverter.convert(data.get("pack_num"), "");
		pack.price = ValueConverter.convert(data.get("pack_price"), "");

		return pack;
	}

	/**
	 * Every need-to-know field is a string defaulting to null, so missing sections remain null for
	 * callers to check.
	 */
	private NeedKnow parseNeedKnow(HashMap<String, Object> data) {
		NeedKnow needKnow = new NeedKnow();
		needKnow.validDate = ValueConverter.convert(data.get("valid_date"),(String) null);
		needKnow.useTime = ValueConverter.convert(data.get("usetime"), (String)null);
		needKnow.unuseTime = ValueConverter.convert(data.get("unuse_time"),(String) null);
		needKnow.reminder = ValueConverter.convert(data.get("reminder"), (String)null);
		needKnow.sellerService = ValueConverter.convert(data.get("seller_service"),(String) null);
		needKnow.distribution = ValueConverter.convert(data.get("distribution"),(String) null);
		needKnow.afterSales = ValueConverter.convert(data.get("after_sales"),(String) null);
		needKnow.special = ValueConverter.convert(data.get("special"),(String) null);
		return needKnow;
	}

	@Override
	protected void parseData(HashMap<String, Object> data) {
		// The topic sits two levels down, under "data" then "result"; a "result" that is not a map
		// is ignored.
		if (data.containsKey("data") && data.get("data") instanceof HashMap) {
			HashMap<String, Object> listObj = (HashMap<String, Object>) data
					.get("data");

			if (listObj == null) {
				return;
			}

			if (listObj.size() < 1) {
				return;
			}

			if (listObj.containsKey("result")
					&& listObj.get("result") instanceof HashMap) {
				HashMap<String, Object> topic = (HashMap<String, Object>) listObj
						.get("result");
				this.topic = parseTopic(topic);
			}

		}
	}
}
