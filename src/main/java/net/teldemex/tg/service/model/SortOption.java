/*
 * One sort choice: its key, name, title and direction.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class SortOption implements Serializable {

	public String key;
	public String name;
	public String title;
	public String dir;
}
