/*
 * Parses a paged shop-list response into shopList. parseData looks under "data" for a "list" of
 * shop maps, converting each with parseShop and appending it to shopList.shops. It also looks for
 * a "count" map that holds the paging fields. Either part may be absent without affecting the
 * other.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.SellerInfo;
import net.teldemex.tg.service.model.ShopList;

public class ShopListParser extends BaseResponse {

	/**
	 * Non-null from construction. Shops are appended, so calling parseData twice on one instance
	 * accumulates entries.
	 */
	public ShopList shopList = new ShopList();

	/**
	 * Copies only flat seller fields. Unlike SellerDetailParser it adds gdistance, defaulting to
	 * "0", and reads no nested products or comments.
	 */
	private SellerInfo parseShop(HashMap<String, Object> data) {
		SellerInfo shop = new SellerInfo();
		shop.id = ValueConverter.convert(data.get("id"), "");
		shop.userId = ValueConverter.convert(data.get("userid"), "");
		shop.sellerName = ValueConverter.convert(data.get("sellername"), "");
		shop.sellerPhone = ValueConverter.convert(data.get("sellerphone"), "");
		shop.sellerAddress = ValueConverter.convert(data.get("selleraddress"), "");
		shop.sellerUrl = ValueConverter.convert(data.get("sellerurl"), "");
		shop.sellerMap = ValueConverter.convert(data.get("sellermap"), "");
		shop.area = ValueConverter.convert(data.get("area"), "");
		shop.img = ValueConverter.convert(data.get("img"), "");
		shop.imgs = (ArrayList) data.get("imgs");
		shop.priceAvg = ValueConverter.convert(data.get("price_avg"), "");
		shop.category = ValueConverter.convert(data.get("category"), "");
		shop.street = ValueConverter.convert(data.get("street"), "");
		shop.commentScore = ValueConverter.convert(data.get("commentscore"), 0.0f);
		shop.commentNums = ValueConverter.convert(data.get("commentnums"), "");
		shop.gdistance = ValueConverter.convert(data.get("gdistance"), "0");
		shop.assureMoney = ValueConverter.convert(data.get("assure_money"),
				(String) null);
		shop.longitude = ValueConverter
				.convert(data.get("longitude"), (String) null);
		shop.isPaybill = ValueConverter.convert(data.get("is_paybill"),
				(Integer) null);
		shop.latitude = ValueConverter.convert(data.get("latitude"), (String) null);

		return shop;
	}

	@Override
	protected void parseData(HashMap<String, Object> data) {
		// Anything other than a non-empty map under "data" leaves shopList as constructed.
		if (data.containsKey("data") && data.get("data") instanceof HashMap) {
			HashMap<String, Object> listObj = (HashMap<String, Object>) data
					.get("data");

			if (listObj == null) {
				return;
			}

			if (listObj.size() < 1) {
				return;
			}

			// Each list element is cast to HashMap when passed to parseShop, so a non-map element
			// throws ClassCastException and stops the loop.
			if (listObj.containsKey("list")
					&& listObj.get("list") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> shops = (ArrayList<HashMap<String, Object>>) listObj.get("list");
				for (int i = 0; i < shops.size(); i++) {
					SellerInfo shop = parseShop(shops.get(i));
					if (shop != null) {
						shopList.shops.add(shop);
					}
				}
			}

			// Paging fields change only when "count" is a map. Integer.valueOf(0) selects the
			// Integer overload, and paged defaults to true.
			if (listObj.containsKey("count")
					&& listObj.get("count") instanceof HashMap) {
				HashMap<String, Object> countList = (HashMap<String, Object>) listObj
						.get("count");

				shopList.total = ValueConverter.convert(countList.get("total"), Integer.valueOf(0));
				shopList.perPage = ValueConverter.convert(countList.get("perpage"),
						Integer.valueOf(0));
				shopList.pageAll = ValueConverter.convert(countList.get("pageall"),
						Integer.valueOf(0));
				shopList.pageNow = ValueConverter.convert(countList.get("pagenow"),
						Integer.valueOf(0));
				shopList.paged = ValueConverter.convert(countList.get("paged"), true);

			}
		}
	}
}
