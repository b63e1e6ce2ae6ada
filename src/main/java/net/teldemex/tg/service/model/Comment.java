/*
 * One rating of a deal: writer, score, text, reply, status and update time; RatingListParser fills
 * only some of these fields.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Comment implements Serializable {

	public String id;
	public String productId;
	public String userId;
	public String userName;
	public int score;
	public String content;
	public String reply;
	public String status;
	public long timestampUpdate;
	public String anonymous;
	public String img;
}
