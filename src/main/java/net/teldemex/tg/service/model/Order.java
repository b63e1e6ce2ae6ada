/*
 * An order as the server returns it: ids, payment, refund, delivery and price fields held as
 * strings, plus the linked deal, seller, consignee address and express rule as objects. attrs
 * lists the attribute options chosen for the order and starts empty. Money fields are strings, so
 * they must be parsed before any sum.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

	public String orderId;
	public String productId;
	public String productNum;
	public String userId;
	public String buyTime;
	public String payType;
	public String pay;
	public String payTime;
	public String status;
	public String refund;
	public String refundMoney;
	public String refundStatus;
	public String addressId;
	public String expressType;
	public String invoice;
	public String expressName;
	public String expressTime;
	public String expressPrice;
	public String extMsg;
	public String extMsgReply;
	public String productPrice;
	public String totalPrice;
	public String paidAmount;
	public String process;
	public String userName;
	public String yungouNumber;
	public String sellerName;
	public Product product;
	public SellerInfo seller;
	public Address consignee;
	public ExpressFee express;
	public ArrayList<CartOrderItem> attrs = new ArrayList<CartOrderItem>();
	public String comment;
	public String img;
}
