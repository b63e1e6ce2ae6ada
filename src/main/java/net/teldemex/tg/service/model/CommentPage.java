/*
 * A page of Comment entries; RatingListParser fills items, total, pageNow and pageAll.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentPage implements Serializable {

	public int total;
	public int perPage;
	public int pageAll;
	public int pageNow;
	public boolean paged;
	public ArrayList<Comment> items = new ArrayList<Comment>();
}
