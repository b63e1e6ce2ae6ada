/*
 * A street under a region, with parent links; its update time is a string, unlike the long in
 * Region.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Street implements Serializable {

	public String id;
	public String name;
	public String type;
	public String parentType;
	public String parentId;
	public String timestampUpdate;
}
