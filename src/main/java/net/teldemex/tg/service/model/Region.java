package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Region implements Serializable {

	public String id;
	public String name;
	public ArrayList<Street> streets = new ArrayList<Street>();
	public String type;
	public String parentType;
	public String parentId;
	public long timestampUpdate;
}
