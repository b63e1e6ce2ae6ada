package net.teldemex.tg.service.model;

import java.io.Serializable;

public class Pack implements Serializable {

	public String packName;
	public String packNum;
	public String packPrice;
}
