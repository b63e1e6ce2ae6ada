/*
 * Turns a decoded response map into a CommentPage. parseData looks up the "data" map, builds one
 * Comment per entry of its "list" through parseComment, and copies paging numbers from its "count"
 * map. All results land in the public commentPage field, which is created with the parser and only
 * appended to, so items from repeated parseData calls on one instance accumulate in the same page.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Comment;
import net.teldemex.tg.service.model.CommentPage;

public class CommentListParser extends BaseResponse implements Serializable {
  
	public CommentPage commentPage = new CommentPage();

	/**
	 * Reads each field through ValueConverter.convert with a typed second argument, such as
	 * "approved" for status, "1" for anonymous and "" for content. The (String) null casts give
	 * the remaining calls a String type.
	 */
	private Comment parseComment(HashMap<String, Object> gm) {
		Comment c= new Comment();
		c.id = ValueConverter.convert(gm.get("id"), (String) null);
		c.productId = ValueConverter.convert(gm.get("product_id"), (String) null);
		c.userId = ValueConverter.convert(gm.get("user_id"), (String) null);
		c.userName = ValueConverter.convert(gm.get("user_name"), (String) null);
		c.score = ValueConverter.convert(gm.get("score"), 0);
		c.content = ValueConverter.convert(gm.get("content"), "");
		c.reply = ValueConverter.convert(gm.get("reply"), (String) null);
		c.status = ValueConverter.convert(gm.get("status"), "approved");
		c.timestampUpdate = ValueConverter.convert(gm.get("timestamp_update"), 0L);
		c.anonymous = ValueConverter.convert(gm.get("anonymous"), "1");
		c.img = ValueConverter.convert(gm.get("img"), (String) null);
		return c;
	}
	
	@Override
	protected void parseData(HashMap<String, Object> m) {
		
		// Nothing is parsed unless "data" is a map with at least one entry; otherwise commentPage
		// stays as constructed.
		if (m.containsKey("data") && m.get("data") instanceof HashMap) {
			HashMap nm = (HashMap) m.get("data");
			if (nm != null && nm.size() >= 1) {
				
				if (nm.containsKey("list") && nm.get("list") instanceof ArrayList) {
					ArrayList glist = (ArrayList) nm.get("list");
					for (int i = 0; i < glist.size(); i++) {
						// Each list element is cast to HashMap, so the list must hold maps only.
						Comment comment = this.parseComment((HashMap) glist.get(i));
						if (comment != null)
							this.commentPage.items.add(comment);	
					}
				}
				
				if (nm.containsKey("count") && nm.get("count") instanceof HashMap) {
					HashMap pm = (HashMap) nm.get("count");
					this.commentPage.total = ValueConverter.convert(pm.get("total"),0);
					this.commentPage.perPage = ValueConverter.convert(pm.get("perpage"), 0);
					this.commentPage.pageAll = ValueConverter.convert(pm.get("pageall"), 0);
					this.commentPage.pageNow = ValueConverter.convert(pm.get("pagenow"), 0);
					this.commentPage.paged = ValueConverter.convert(pm.get("paged"), true);
						
				}
			}
		}

	}
}
