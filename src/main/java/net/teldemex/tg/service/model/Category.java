package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Category implements Serializable {

	public String id;
	public String name;
	public String detail;
	public String code;
}
