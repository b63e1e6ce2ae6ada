/*
 * Fills orderPage from the "data" map of an order-list response. parseData walks the "list" array
 * and turns each element map into an Order via buildOrder, which uses buildProduct for a nested
 * "product" map and buildAttr for each entry of attrs.dsp. It then copies the paging numbers from
 * the "count" map. Orders are appended to the same orderPage without clearing it, so calling
 * parseData twice on one instance accumulates items.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.OrderPage;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.common.convert.ValueConverter;

/**
 * Parses a page of orders: "list" fills orderPage.items and "count" fills the paging numbers.
 * orderPage is created up front, so it is never null.
 */
public class OrderListResponse extends BaseResponse implements Serializable{

	public OrderPage orderPage = new OrderPage();
	
	/**
	 * Most fields use plain String casts, so each of those keys must hold a string or be absent; a
	 * number there throws ClassCastException. Only comment, totalprice, paymoney, sellername and
	 * img go through convert, and the two money totals fall back to "0.0".
	 */
	@SuppressWarnings("unchecked")
	private Order buildOrder(HashMap<String, Object> map) {
		
		Order order = new Order();
		order.orderId = (String)map.get("orderid");
		order.productId = (String)map.get("productid");
		order.productNum = (String)map.get("productnum");
		order.userId = (String)map.get("userid");
		order.buyTime = (String)map.get("buytime");
		order.payType = (String)map.get("paytype");
		order.pay = (String)map.get("pay");
		order.payTime = (String)map.get("paytime");
		order.refundMoney = (String)map.get("refundmoney");
		order.refundStatus = (String)map.get("refundstatus");
		order.status = (String)map.get("status");
		order.addressId = (String)map.get("addressid");
		order.expressType = (String)map.get("expresstype");
		order.invoice = (String)map.get("invoice");
		order.expressTime = (String)map.get("expresstime");
		order.expressPrice = (String)map.get("expressprice");
		order.extMsg = (String)map.get("extmsg");
		order.extMsgReply = (String)map.get("extmsg_reply");
		order.productPrice = (String)map.get("productprice");
		order.comment = ValueConverter.convert(map.get("comment"), "0");
		order.totalPrice = ValueConverter.convert(map.get("totalprice"), "0.0");
		order.paidAmount = ValueConverter.convert(map.get("paymoney"), "0.0");
		order.process = (String)map.get("process");
		order.userName = (String)map.get("username");
		order.sellerName = ValueConverter.convert(map.get("sellername"), (String) null);
		order.img = ValueConverter.convert(map.get("img"), "");

		if (map.containsKey("product") && (map.get("product") instanceof HashMap<?, ?>))
		{
			order.product = buildProduct((HashMap<String, Object>)map.get("product"));
		}
		// Same nesting as the detail parser: attrs holds a "dsp" list whose elements must each be
		// maps.
		if (map.containsKey("attrs")&&(map.get("attrs") instanceof HashMap<?, ?>))
		{
			HashMap<String, Object> attrMap = (HashMap<String, Object>)map.get("attrs");
			if (attrMap.containsKey("dsp") && (attrMap.get("dsp") instanceof ArrayList<?>))
			{
				ArrayList<?> items = (ArrayList<?>)attrMap.get("dsp");
				for (int j = 0; j < items.size(); j++)
				{
					CartOrderItem item = buildAttr((HashMap<String, Object>)items.get(j));
					if(item != null) {
						order.attrs.add(item);
					}
				}
			}
		}
		return order;
	}
	
	/**
	 * Reads fewer keys than the detail parser: it has no content, tags, needknow, cue or yungou.
	 * String.valueOf still turns a missing key into the text "null".
	 */
	@SuppressWarnings("unchecked")
	private Product buildProduct(HashMap<String, Object> map)
	{
		Product p = new Product();
		p.id = String.valueOf(map.get("id"));
		p.favorite = (Boolean)map.get("favorite");
		p.name = String.valueOf(map.get("name"));
		p.flag = String.valueOf(map.get("flag"));
		p.price = ValueConverter.convert(map.get("price"), 0.0);
		p.nowPrice = ValueConverter.convert(map.get("nowprice"), 0.0);
		p.img = String.valueOf(map.get("img"));
		p.intro = String.valueOf(map.get("intro"));
		p.type = String.valueOf(map.get("type"));
		p.weight =  ValueConverter.convert(map.get("weight"), 0.0);
		p.weightUnit = String.valueOf(map.get("weightunit"));
		p.timeRemain =  ValueConverter.convert(map.get("time_remain"), 0L);
		p.distance =  ValueConverter.convert(map.get("gdistance"), "0");
		p.surplus = ValueConverter.convert(map.get("surplus"), 0);
		p.isCountdown = ValueConverter.convert(map.get("is_countdown"), "0");

		return p;
	}
	
	/**
	 * name must be a string or absent. price is parsed through its text form, so "3.50" gives 3.5
	 * and 12 gives 12.0.
	 */
	@SuppressWarnings("unchecked")
	private CartOrderItem buildAttr(HashMap<String, Object> map)
	{
		CartOrderItem item = new CartOrderItem();
		item.name = (String)map.get("name");
		if(map.get("price") != null) {
			item.price = Double.parseDouble(String.valueOf(map.get("price")));
		}
		return item;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) {
		if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>)) {
			HashMap<String, Object> orders = (HashMap<String, Object>) map.get("data");
			// An empty "data" map returns before paging, leaving orderPage as created.
			if (orders == null || orders.size() < 1)
				return;
			
			if(orders.containsKey("list") && (orders.get("list") instanceof ArrayList<?>)) {
				ArrayList<?> items = (ArrayList<?>)orders.get("list");
				
				for (int i = 0; i < items.size(); i++) {
					Order item = buildOrder((HashMap<String, Object>)items.get(i));
					if(item != null) {
						this.orderPage.items.add(item);
					}
				}
			}
			
			// total is accepted as an Integer or as numeric text, so "37" becomes 37. A missing
			// total reaches Integer.parseInt(null), which throws NumberFormatException.
			if( orders.containsKey("count") && (orders.get("count") instanceof HashMap<?, ?>)) {
				HashMap<String, Object> orderCount =  (HashMap<String, Object>) orders.get("count");
				if(orderCount.get("total") instanceof Integer) {
					this.orderPage.total = (Integer) orderCount.get("total");
				} else {
					this.orderPage.total = Integer.parseInt((String) orderCount.get("total"));
				}
				
				// The remaining paging values are cast directly: perpage, pageall and pagenow must
				// be Integers, and paged must be a Boolean, or each must be absent.
				this.orderPage.pageSize = (Integer) orderCount.get("perpage");
				this.orderPage.pageCount = (Integer) orderCount.get("pageall");
				this.orderPage.pageIndex = (Integer) orderCount.get("pagenow");
				this.orderPage.pageLabel = (Boolean) orderCount.get("paged");
			}
		}		
		
	}

}
