/*
 * A category tree node; subCategories holds child nodes of the same type, so nesting can go to any
 * depth.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category3 implements Serializable {

	public String id;
	public String parent;
	public String name;
	public String flag;
	public String icon;
	public int oslCount;
	public int productCount;
	public long updateTime;
	public ArrayList<Category3> subCategories = new ArrayList<Category3>();
}
