package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {

	public Integer total;
	public Integer perPage;
	public Integer pageAll;
	public Integer pageNow;
	public Boolean paged;
	public ArrayList<CartItem2> goods = new ArrayList<CartItem2>();
}
