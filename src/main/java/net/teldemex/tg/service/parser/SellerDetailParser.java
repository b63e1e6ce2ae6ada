/*
 * Turns a seller-detail response into one SellerInfo held in seller. parseData unwraps the
 * top-level "data" map and hands it to parseSeller. parseSeller copies the flat seller fields,
 * then fills products through parseProduct, with parseTag for each product's tags, and fills
 * comments through parseComment. Nested values are read only when they have the expected map or
 * list type; a value of any other type is skipped.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Comment;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductTag;
import net.teldemex.tg.service.model.SellerInfo;

public class SellerDetailParser extends BaseResponse {

	/**
	 * Stays null until parseData finds a non-empty "data" map, so callers must check for null.
	 */
	public SellerInfo seller;

	/**
	 * Builds a SellerInfo from the seller map. The second argument of each convert call also
	 * selects the overload, so (String) null or (Integer) null fixes the result type when no real
	 * default is given.
	 */
	private SellerInfo parseSeller(HashMap<String, Object> data) {
		SellerInfo info = new SellerInfo();
		info.id = ValueConverter.convert(data.get("id"), "");
		info.userId = ValueConverter.convert(data.get("userid"), "");
		info.sellerName = ValueConverter.convert(data.get("sellername"), "");
		info.sellerPhone = ValueConverter.convert(data.get("sellerphone"), "");
		info.sellerAddress = ValueConverter.convert(data.get("selleraddress"), "");
		info.sellerUrl = ValueConverter.convert(data.get("sellerurl"), "");
		info.sellerMap = ValueConverter.convert(data.get("sellermap"), "");
		info.area = ValueConverter.convert(data.get("area"), "");
		info.img = ValueConverter.convert(data.get("img"), "");
		// Raw cast with no conversion: a missing key yields null, and a value that is not an
		// ArrayList throws ClassCastException.
		info.imgs = (ArrayList) data.get("imgs");
		info.priceAvg = ValueConverter.convert(data.get("price_avg"), "");
		info.tradeTime = ValueConverter.convert(data.get("trade_time"), "");
		info.category = ValueConverter.convert(data.get("category"), "");
		info.street = ValueConverter.convert(data.get("street"), "");
		info.commentScore = ValueConverter.convert(data.get("commentscore"), 0.0f);
		info.commentNums = ValueConverter.convert(data.get("commentnums"), "");
		info.longitude = ValueConverter.convert(data.get("longitude"), (String) null);
		info.latitude = ValueConverter.convert(data.get("latitude"), (String) null);
		info.assureMoney = ValueConverter.convert(data.get("assure_money"),
				(String) null);
		info.isPaybill = ValueConverter.convert(data.get("is_paybill"),
				(Integer) null);

		// the nested comment summary overrides the flat score and count
		if (data.containsKey("sellercomment")
				&& data.get("sellercomment") instanceof HashMap) {
			HashMap<String, Object> sellerComment = (HashMap<String, Object>) data
					.get("sellercomment");
			// Here the count default becomes "0" instead of the flat field's "", so a summary map
			// without "count" still reports zero.
			info.commentScore = ValueConverter.convert(sellerComment.get("average"), 0.0f);
			info.commentNums = ValueConverter.convert(sellerComment.get("count"), "0");
		}
		// products is replaced by a fresh list only when "sellerproduct" is a list; otherwise this
		// method leaves the field as SellerInfo set it. Each element is cast to HashMap when
		// passed to parseProduct, so a non-map element throws ClassCastException.
		if (data.containsKey("sellerproduct")
				&& data.get("sellerproduct") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> products = (ArrayList<HashMap<String, Object>>) data
					.get("sellerproduct");
			info.products = new ArrayList<Product>();
			for (int j = 0; j < products.size(); j++) {
				Product productDTO = parseProduct(products.get(j));
				if (productDTO != null) {
					info.products.add(productDTO);
				}
			}
		}
		// Reads "sellercomment" a second time, now for its "comment" list; a summary map without
		// that list leaves info.comments untouched.
		if (data.containsKey("sellercomment")
				&& data.get("sellercomment") instanceof HashMap) {
			HashMap<String, Object> comments = (HashMap<String, Object>) data
					.get("sellercomment");
			if (comments.containsKey("comment")
					&& comments.get("comment") instanceof ArrayList) {
				ArrayList<HashMap<String, Object>> commentArray = (ArrayList<HashMap<String, Object>>) comments
						.get("comment");
				info.comments = new ArrayList<Comment>();
				for (int j = 0; j < commentArray.size(); j++) {
					Comment comment = parseComment(commentArray.get(j));
					if (comment != null) {
						info.comments.add(comment);
					}
				}
			}
		}
		return info;
	}

	/**
	 * Maps one product entry; tags are appended to the list pd.tags already holds rather than to a
	 * new one.
	 */
	private Product parseProduct(HashMap<String, Object> data) {
		Product pd = new Product();
		pd.id = ValueConverter.convert(data.get("id"), "");
		pd.name = ValueConverter.convert(data.get("name"), "");
		pd.nowPrice = ValueConverter.convert(data.get("nowprice"), 0.0);
		pd.price = ValueConverter.convert(data.get("price"), 0.0);
		pd.img = ValueConverter.convert(data.get("img"), "");
		pd.sellsCount = ValueConverter.convert(data.get("sells_count"), 0);
		// Same raw cast as the seller images; the parsed list is shared by assignment, not copied.
		pd.imgs = (ArrayList) data.get("imgs");
		pd.favorite = ValueConverter.convert(data.get("favorite"), false);
		pd.type = ValueConverter.convert(data.get("type"), "");
		if (data.containsKey("tags") && data.get("tags") instanceof ArrayList) {
			ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>) data
					.get("tags");
			for (int i = 0; i < tags.size(); i++) {
				ProductTag tag = parseTag(tags.get(i));
				if (tag != null) {
					pd.tags.add(tag);
				}
			}
		}
		pd.intro = ValueConverter.convert(data.get("intro"), "");
		pd.beginTime = ValueConverter.convert(data.get("begintime"), Long.valueOf(0));
		pd.timeRemain = ValueConverter.convert(data.get("time_remain"), Long.valueOf(0));
		pd.surplus = ValueConverter.convert(data.get("surplus"), 0);

		return pd;
	}

	/**
	 * status defaults to "approved" and anonymous to "1" when the entry lacks them, while id,
	 * product, user and reply stay null.
	 */
	private Comment parseComment(HashMap<String, Object> data) {
		Comment comment = new Comment();
		comment.id = ValueConverter.convert(data.get("id"), (String) null);
		comment.productId = ValueConverter.convert(data.get("product_id"), (String) null);
		comment.userId = ValueConverter.convert(data.get("user_id"), (String) null);
		comment.userName = ValueConverter.convert(data.get("user_name"), (String) null);
		comment.score = ValueConverter.convert(data.get("score"), 0);
		comment.content = ValueConverter.convert(data.get("content"), "");
		comment.reply = ValueConverter.convert(data.get("reply"), (String) null);
		comment.status = ValueConverter.convert(data.get("status"), "approved");
		comment.timestampUpdate = ValueConverter.convert(data.get("timestamp_update"), Long.valueOf(0));
		comment.anonymous = ValueConverter.convert(data.get("anonymous"), "1");

		return comment;
	}

	private ProductTag parseTag(HashMap<String, Object> data) {
		ProductTag tag = new ProductTag();
		tag.id = ValueConverter.convert(data.get("id"), (String) null);
		tag.name = ValueConverter.convert(data.get("name"), (String) null);
		tag.desc = ValueConverter.convert(data.get("desc"), (String) null);
		return tag;
	}

	@Override
	protected void parseData(HashMap<String, Object> data) {
		// Only a map under "data" is parsed. A missing key, a list, or an empty map such as
		// {"data":{}} all return with seller still null.
		if (data.containsKey("data") && data.get("data") instanceof HashMap) {
			HashMap<String, Object> listObj = (HashMap<String, Object>) data
					.get("data");

			if (listObj == null) {
				return;
			}

			if (listObj.size() < 1) {
				return;
			}

			seller = parseSeller(listObj);
		}
	}
}
