package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Address implements Serializable {

	public String id;
	public String owner;
	public String name;
	public String address;
	public String phone;
	public String region;
	public String zip;
	public String regionLoc;
}
