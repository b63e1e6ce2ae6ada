/*
 * A city with its regions; it carries both a cityId/cityName and an id/name pair.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {

	public String cityId;
	public String cityName;
	public String shorthand;
	public ArrayList<Region> regions = new ArrayList<Region>();
	public String id;
	public String name;
}
