/*
 * One banner: its image, link, caption text and pid.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class BannerItem implements Serializable {

	public String image;
	public String link;
	public String text;
	public String pid;
}
