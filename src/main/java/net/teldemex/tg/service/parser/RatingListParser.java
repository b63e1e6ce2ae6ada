/*
 * Fills ratingPage from body.data: each map in list becomes a Comment, and the count map supplies
 * total, pageNow and pageAll. The two parts are checked independently, so a list without count
 * still yields items, with the counters left at 0.
 */
package net.teldemex.tg.service.parser;

import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Comment;
import net.teldemex.tg.service.model.CommentPage;

/**
 * The ratings of a deal: data.list fills ratingPage.items and data.count its paging.
 */
public class RatingListParser extends BaseResponse {

	/**
	 * Created up front so callers read an empty page, not null, when data is missing; parsing
	 * twice would append to the same items.
	 */
	public CommentPage ratingPage = new CommentPage();

	@Override
	protected void parseData(HashMap<String, Object> body) {
		if (!(body.get("data") instanceof HashMap)) {
			return;
		}
		HashMap<?, ?> data = (HashMap<?, ?>) body.get("data");
		if (data.get("list") instanceof ArrayList) {
			for (Object item : (ArrayList<?>) data.get("list")) {
				// Only id, user_name, score, content and timestamp_update are copied; the other
				// Comment fields stay null or zero.
				HashMap<?, ?> map = (HashMap<?, ?>) item;
				Comment rating = new Comment();
				rating.id = ValueConverter.convert(map.get("id"), (String) null);
				rating.userName = ValueConverter.convert(map.get("user_name"), (String) null);
				rating.score = ValueConverter.convert(map.get("score"), 0);
				rating.content = ValueConverter.convert(map.get("content"), "");
				// The long literal 0L selects the long overload, matching the long
				// timestampUpdate.
				rating.timestampUpdate = ValueConverter.convert(map.get("timestamp_update"), 0L);
				ratingPage.items.add(rating);
			}
		}
		if (data.get("count") instanceof HashMap) {
			HashMap<?, ?> count = (HashMap<?, ?>) data.get("count");
			ratingPage.total = ValueConverter.convert(count.get("total"), 0);
			ratingPage.pageNow = ValueConverter.convert(count.get("pagenow"), 0);
			ratingPage.pageAll = ValueConverter.convert(count.get("pageall"), 0);
		}
	}
}
