/*
 * Turns the "data" map of an order-detail response into one Order held in orderDetail. parseData
 * checks that "data" is a non-empty map and hands it to buildOrderDetail. That method copies the
 * flat order fields, then calls a builder for each nested map it finds: product (which in turn
 * builds its tags and need-to-know block), seller_info, the "dsp" list under attrs, consignee and
 * express. Each builder creates a fresh model object from its own map. Apart from the orderDetail
 * field that receives the result, nothing is shared between calls.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import net.teldemex.tg.service.model.Address;
import net.teldemex.tg.service.model.CartOrderItem;
import net.teldemex.tg.service.model.ExpressFee;
import net.teldemex.tg.service.model.NeedKnow;
import net.teldemex.tg.service.model.Order;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductTag;
import net.teldemex.tg.service.model.SellerInfo;
import net.teldemex.tg.common.convert.ValueConverter;

public class OrderDetailResponse extends BaseResponse implements Serializable{
    /**
     * Stays null on a new instance unless parseData finds a non-empty "data" map.
     */
    public Order orderDetail;
    
    /**
     * Copies scalar fields through ValueConverter.convert with a per-field fallback. It then
     * attaches a nested object only when its key holds a map (or, for dsp, a list). A missing or
     * wrongly typed sub-object leaves that Order field as the Order constructor left it.
     */
    @SuppressWarnings("unchecked")
    private Order buildOrderDetail(HashMap<String, Object> map) {
        Order order = new Order();
        order.orderId = ValueConverter.convert(map.get("orderid"), "");
        order.productId = ValueConverter.convert(map.get("productid"), "");
        order.productNum = ValueConverter.convert(map.get("productnum"), "");
        order.userId = ValueConverter.convert(map.get("userid"), "");
        // Fallbacks differ by field: buytime, productprice, totalprice, paymoney and
        // yungou_numbers fall back to "0", ids and a few texts to "", and the rest to null.
        // Callers must therefore handle null for fields such as pay, status and addressId.
        order.buyTime = ValueConverter.convert(map.get("buytime"), "0");
        order.payType = ValueConverter.convert(map.get("paytype"), "");
        // Casting null to String fixes the target type of the call, since a bare null would carry
        // no type.
        order.pay = ValueConverter.convert(map.get("pay"), (String) null);
        order.payTime = ValueConverter.convert(map.get("paytime"), (String) null);
        order.status = ValueConverter.convert(map.get("status"), (String) null);
        order.refund = ValueConverter.convert(map.get("refund"), (String) null);
        order.refundMoney = ValueConverter.convert(map.get("refundmoney"), (String) null);
        order.refundStatus = ValueConverter.convert(map.get("refundstatus"), (String) null);
        order.addressId = ValueConverter.convert(map.get("addressid"), (String) null);
        order.expressType = ValueConverter.convert(map.get("expresstype"), (String) null);
        order.invoice = ValueConverter.convert(map.get("invoice"), "");
        order.expressName = ValueConverter.convert(map.get("expressname"), "");
        order.expressTime = ValueConverter.convert(map.get("expresstime"), (String) null);
        order.expressPrice = ValueConverter.convert(map.get("expressprice"), (String) null);
        order.extMsg = ValueConverter.convert(map.get("extmsg"), (String) null);
        order.extMsgReply = ValueConverter.convert(map.get("extmsg_reply"), (String) null);
        order.productPrice = ValueConverter.convert(map.get("productprice"), "0");
        order.totalPrice = ValueConverter.convert(map.get("totalprice"), "0");
        // The JSON key "paymoney" feeds paidAmount, and "yungou_numbers" below feeds yungouNumber.
        order.paidAmount = ValueConverter.convert(map.get("paymoney"), "0");
        order.process = ValueConverter.convert(map.get("process"), (String) null);
        order.userName = ValueConverter.convert(map.get("username"), (String) null);
        order.yungouNumber = ValueConverter.convert(map.get("yungou_numbers"), "0");
        order.sellerName = ValueConverter.convert(map.get("sellername"), (String) null);
        if (map.containsKey("product") && (map.get("product") instanceof HashMap<?, ?>)) {
        	order.product = buildProduct((HashMap<String, Object>)map.get("product"));
        }
        if (map.containsKey("seller_info") && (map.get("seller_info") instanceof HashMap<?, ?>))
        {
            order.seller = buildSellerInfo((HashMap<String, Object>)map.get("seller_info"));
        }
        if (map.containsKey("attrs") && (map.get("attrs") instanceof HashMap<?, ?>)) {
            HashMap<String, Object> attrs = (HashMap<String, Object>)map.get("attrs");
            
            // The "dsp" list sits one level down inside attrs. Each element is cast to a map, so a
            // non-map element throws ClassCastException. order.attrs must already be non-null,
            // because items are added to it directly.
            if (attrs.containsKey("dsp") && (attrs.get("dsp") instanceof ArrayList<?>)) {
                ArrayList<?> subAttrs = (ArrayList<?>)attrs.get("dsp");
                for (int j = 0; j < subAttrs.size(); j++) {
                    CartOrderItem item = buildAttr((HashMap<String, Object>)subAttrs.get(j));
                    if(item != null) {
                    	order.attrs.add(item);
                    }
                }
            }
        }
        if (map.containsKey("consignee") && (map.get("consignee") instanceof HashMap<?, ?>)) {
            order.consignee = buildConsignee((HashMap<String, Object>)map.get("consignee"));
        }
        if (map.containsKey("express") && (map.get("express") instanceof HashMap<?, ?>)) {
            order.express = buildExpress((HashMap<String, Object>)map.get("express"));
        }
        return order;
    }
    
    /**
     * String.valueOf turns a missing key into the text "null" rather than null; for example, an
     * absent "intro" gives product.intro equal to "null". Numeric fields go through convert with
     * 0.0, 0L or 0 as fallbacks.
     */
    @SuppressWarnings("unchecked")
    private Product buildProduct(HashMap<String, Object> map) {
        Product product = new Product();
        product.id = String.valueOf(map.get("id"));
        // favorite must be a Boolean or absent: absent leaves null, and any other type throws
        // ClassCastException.
        product.favorite = (Boolean)map.get("favorite");
        product.name = String.valueOf(map.get("name"));
        product.flag = String.valueOf(map.get("flag"));
        product.price = ValueConverter.convert(map.get("price"), 0.0);
        product.nowPrice = ValueConverter.convert(map.get("nowprice"), 0.0);
        product.img = String.valueOf(map.get("img"));
        product.intro = String.valueOf(map.get("intro"));
        product.type = String.valueOf(map.get("type"));
        product.content = String.valueOf(map.get("content"));
        product.weight = ValueConverter.convert(map.get("weight"), 0.0);
        product.weightUnit = String.valueOf(map.get("weightunit"));
        product.timeRemain =  ValueConverter.convert(map.get("time_remain"), 0L);
        // The JSON key "gdistance" fills distance as a String, falling back to "0".
        product.distance =  ValueConverter.convert(map.get("gdistance"), "0");
        product.surplus = ValueConverter.convert(map.get("surplus"), 0);
        product.isCountdown = ValueConverter.convert(map.get("is_countdown"), "0");
        product.cue = ValueConverter.convert(map.get("cue"), "");
        product.yungou = ValueConverter.convert(map.get("yungou"), "0");
        
        // Each tag element is cast to a map and built by buildTag; product.tags must be non-null,
        // since items are added to it directly.
        if (map.containsKey("tags") && (map.get("tags") instanceof ArrayList<?>)) {
            ArrayList<?> tags = (ArrayList<?>) map.get("tags");
            
            for (int i = 0; i < tags.size(); i++) {
                ProductTag item = buildTag((HashMap<String, Object>)tags.get(i));
                if(item != null) {
                    product.tags.add(item);
                }
            }
        }
        
        // needKnow is built only from a non-empty map; an empty "needknow" map leaves
        // product.needKnow as the Product constructor set it.
        if(map.containsKey("needknow") && (map.get("needknow") instanceof HashMap<?, ?>)) {
            HashMap<String, Object> needKnowData = (HashMap<String, Object>)map.get("needknow");
            if(needKnowData != null && needKnowData.size() > 0) {
                product.needKnow = buildNeedKnow(needKnowData);
            }
        }
        return product;
    }
    
    /**
     * The price is parsed through its text form, so both numeric and string JSON values work: 12
     * becomes "12" and then 12.0, and "3.50" becomes 3.5. Text that is not a number throws
     * NumberFormatException. An absent price leaves CartOrderItem's default.
     */
    @SuppressWarnings("unchecked")
    private CartOrderItem buildAttr(HashMap<String, Object> map) {
        CartOrderItem cartOrderItem = new CartOrderItem();
        cartOrderItem.name = ValueConverter.convert(map.get("name"), (String) null);
        if(map.get("price") != null) {
            cartOrderItem.price = Double.parseDouble(String.valueOf(map.get("price")));
        }
        return cartOrderItem;
    }
    
    /**
     * Each of id, name and desc falls back to null when absent.
     */
    private ProductTag buildTag(HashMap<String, Object> map) {
        ProductTag tag = new ProductTag();
        tag.id = ValueConverter.convert(map.get("id"), (String) null);
        tag.name = ValueConverter.convert(map.get("name"), (String) null);
        tag.desc = ValueConverter.convert(map.get("desc"), (String) null);
        return tag;
    }
    
    /**
     * Keys are renamed on the way into Address: "region" goes to area, "zip" to zipcode, and
     * "region_loc" to regionLoc.
     */
    @SuppressWarnings("unchecked")
    private Address buildConsignee(HashMap<String, Object> map) {
        Address address = new Address();
        address.id = ValueConverter.convert(map.get("id"), (String) null);
        address.owner =  ValueConverter.convert(map.get("owner"), (String) null);
        address.name =  ValueConverter.convert(map.get("name"), (String) null);
        address.address =  ValueConverter.convert(map.get("address"), (String) null);
        address.phone =  ValueConverter.convert(map.get("phone"), (String) null);
        address.area =  ValueConverter.convert(map.get("region"), (String) null);
        address.zipcode =  ValueConverter.convert(map.get("zip"), (String) null);
        address.regionLoc =  ValueConverter.convert(map.get("region_loc"), (String) null);
        return address;
    }
    
    /**
     * The unit counts use int fallbacks of 0 and the prices use double fallbacks of 0.0, so a
     * missing part of the fee is read as zero.
     */
    @SuppressWarnings("unchecked")
    private ExpressFee buildExpress(HashMap<String, Object> map) {
        ExpressFee express = new ExpressFee();
        express.id = ValueConverter.convert(map.get("id"), (String) null);
        express.name = ValueConverter.convert(map.get("name"), (String) null);
        express.firstUnit = ValueConverter.convert(map.get("firstunit"), 0);
        express.firstPrice = ValueConverter.convert(map.get("firstprice"), 0.0);
        express.continueUnit = ValueConverter.convert(map.get("continueunit"), 0);
        express.continuePrice = ValueConverter.convert(map.get("continueprice"), 0.0);
        express.detail = ValueConverter.convert(map.get("detail"), (String) null);
        return express;
    }
    
    /**
     * Maps the eight snake_case keys to camelCase fields, each with a null fallback.
     */
    private NeedKnow buildNeedKnow(HashMap<String, Object> map) {
        NeedKnow needKnow = new NeedKnow();
        needKnow.validDate = ValueConverter.convert(map.get("valid_date"), (String) null);
        needKnow.useTime = ValueConverter.convert(map.get("usetime"), (String) null);
        needKnow.unuseTime = ValueConverter.convert(map.get("unuse_time"), (String) null);
        needKnow.reminder = ValueConverter.convert(map.get("reminder"), (String) null);
        needKnow.sellerService = ValueConverter.convert(map.get("seller_service"), (String) null);
        needKnow.distribution = ValueConverter.convert(map.get("distribution"), (String) null);
        needKnow.afterSales = ValueConverter.convert(map.get("after_sales"), (String) null);
        needKnow.special = ValueConverter.convert(map.get("special"), (String) null);
        return needKnow;
    }

    /**
     * Text fields fall back to "" and the comment score falls back to 0f.
     */
    @SuppressWarnings("unchecked")
    private SellerInfo buildSellerInfo(HashMap<String, Object> map)
    {
        SellerInfo sellerInfo = new SellerInfo();
        sellerInfo.id = ValueConverter.convert(map.get("id"), "");
        sellerInfo.img = ValueConverter.convert(map.get("img"), "");
        // The unchecked cast keeps the very list object found in the parsed map, without checking
        // its element types; a non-list value throws ClassCastException.
        sellerInfo.imgs = (ArrayList<String>) map.get("imgs");
        sellerInfo.sellerName = ValueConverter.convert(map.get("sellername"), "");
        sellerInfo.priceAvg = ValueConverter.convert(map.get("price_avg"), "");
        sellerInfo.commentScore = ValueConverter.convert(map.get("commentscore"), 0f);
        sellerInfo.sellerAddress = ValueConverter.convert(map.get("selleraddress"), "");
        sellerInfo.sellerPhone = ValueConverter.convert(map.get("sellerphone"), "");
        return sellerInfo;
    }

    /**
     * Only a non-empty "data" map triggers a build; otherwise orderDetail keeps its current value.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void parseData(HashMap<String, Object> map) {
        if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>)) {
            HashMap<String, Object> orderBody = (HashMap<String, Object>) map.get("data");
            if (orderBody != null && orderBody.size() >= 1) {
                this.orderDetail = this.buildOrderDetail(orderBody);
            }
        }
        
    }
}
