/*
 * A tag on a deal: id, name and description.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class ProductTag implements Serializable {

	public String id;
	public String name;
	public String desc;
}
