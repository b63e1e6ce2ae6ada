/*
 * A page of banners with paging counters and a time value; banners starts as an empty list.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerPage implements Serializable {

	public Integer total;
	public Integer perPage;
	public Integer pageAll;
	public Integer pageNow;
	public Boolean paged;
	public Integer time;
	public ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
}
