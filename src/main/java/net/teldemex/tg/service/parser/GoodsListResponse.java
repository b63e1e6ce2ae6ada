/*
 * Builds a Cart from an "ok" response: data.list becomes goodsPage.items, one CartGoods per entry,
 * and data.count fills the paging fields. The data nests three levels, parsed in that order of
 * descent by parseGoods, parseEntity and parseAttr. Each goods entry's "entity" array becomes
 * CartItem objects in stuffTypes, and each entity's "attrs" array becomes CartOrderItem objects in
 * options. Every level casts array elements to HashMap, so a non-object element throws
 * ClassCastException.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartItem;
import net.teldemex.tg.service.model.CartGoods;
import net.teldemex.tg.service.model.CartOrderItem;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListResponse
  extends BaseResponse
{
  /**
   * Items are appended, so a second parse call on the same instance adds to the earlier list
   * instead of replacing it.
   */
  public Cart goodsPage = new Cart();
  
  /**
   * Reads one goods entry whose JSON names differ from the field names: nowprice becomes price,
   * num becomes quantity, img_url becomes imgUrl and sellerid becomes sellerId. Each field is
   * passed to ValueConverter.convert with its own paired value, such as 9999.0 for price and 999
   * for surplus.
   */
  private CartGoods parseGoods(HashMap<String, Object> map)
  {
    CartGoods goods = new CartGoods();
    goods.id = ValueConverter.convert(map.get("id"), "");
    goods.price = ValueConverter.convert(map.get("nowprice"), Double.valueOf(9999.0D));
    goods.flag = ValueConverter.convert(map.get("flag"), "");
    goods.name = ValueConverter.convert(map.get("name"), "");
    goods.sellerId = ValueConverter.convert(map.get("sellerid"), "0");
    goods.imgUrl = ValueConverter.convert(map.get("img_url"), "0");
    goods.quantity = ValueConverter.convert(map.get("num"), Integer.valueOf(1));
    goods.weight = ValueConverter.convert(map.get("weight"), Double.valueOf(0.0D));
    goods.weightUnit = ValueConverter.convert(map.get("weightunit"), "kg");
    goods.onceMin = ValueConverter.convert(map.get("oncemin"), Integer.valueOf(1));
    goods.type = ValueConverter.convert(map.get("type"), "ticket");
    goods.onceMax = ValueConverter.convert(map.get("oncemax"), Integer.valueOf(1));
    goods.surplus = ValueConverter.convert(map.get("surplus"), Integer.valueOf(999));
    int i;
    if ((map.containsKey("entity")) && ((map.get("entity") instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)map.get("entity");
      i = 0;
      while (i < list.size())
      {
        CartItem entity = parseEntity((HashMap)list.get(i));
        if (entity != null) {
          goods.stuffTypes.add(entity);
        }
        i += 1;
      }
    }
    return goods;
  }
  
  /**
   * Copies one entity of a goods entry, with product_id mapped to productId. When its attrs array
   * is present, it fills options in list order.
   */
  private CartItem parseEntity(HashMap<String, Object> map)
  {
    CartItem entity = new CartItem();
    entity.id = ValueConverter.convert(map.get("id"), (String)null);
    entity.productId = ValueConverter.convert(map.get("product_id"), (String)null);
    entity.name = ValueConverter.convert(map.get("name"), (String)null);
    entity.required = ValueConverter.convert(map.get("required"), Boolean.valueOf(false));
    int i;
    if ((map.containsKey("attrs")) && ((map.get("attrs") instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)map.get("attrs");
      i = 0;
      while (i < list.size())
      {
        CartOrderItem attr = parseAttr((HashMap)list.get(i));
        if (entity != null) {
          entity.options.add(attr);
        }
        i += 1;
      }
    }
    return entity;
  }
  
  /**
   * Reads one attribute: cat_id becomes catId and the JSON key binding becomes the boolean
   * perNumber.
   */
  private CartOrderItem parseAttr(HashMap<String, Object> map)
  {
    CartOrderItem attr = new CartOrderItem();
    attr.id = ValueConverter.convert(map.get("id"), (String)null);
    attr.catId = ValueConverter.convert(map.get("cat_id"), (String)null);
    attr.name = ValueConverter.convert(map.get("name"), (String)null);
    // When "price_moves" is absent, price keeps whatever default CartOrderItem gives it.
    if (map.get("price_moves") != null)
    {
      attr.price = ValueConverter.convert(map.get("price_moves"), Double.valueOf(0.0D));
    }
    attr.perNumber = ValueConverter.convert(map.get("binding"), Boolean.valueOf(true));
    return attr;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1))
      {
        // Without a list array the items stay empty, but the count block below is still read.
        if ((data.containsKey("list")) && ((data.get("list") instanceof ArrayList)))
        {
          ArrayList list = (ArrayList)data.get("list");
          int i = 0;
          while (i < list.size())
          {
            HashMap entry = (HashMap)list.get(i);
            CartGoods goods = parseGoods(entry);
            if (goods != null) {
              this.goodsPage.items.add(goods);
            }
            i += 1;
          }
        }
        if ((data.containsKey("count")) && ((data.get("count") instanceof HashMap)))
        {
          HashMap count = (HashMap)data.get("count");
          // The count keys are renamed here: total to totalCount, perpage to pageSize, pageall to
          // pageCount and pagenow to page.
          this.goodsPage.totalCount = ValueConverter.convert(count.get("total"), Integer.valueOf(0));
          this.goodsPage.pageSize = ValueConverter.convert(count.get("perpage"), Integer.valueOf(0));
          this.goodsPage.pageCount = ValueConverter.convert(count.get("pageall"), Integer.valueOf(0));
          this.goodsPage.page = ValueConverter.convert(count.get("pagenow"), Integer.valueOf(0));
          this.goodsPage.paged = ValueConverter.convert(count.get("paged"), Boolean.valueOf(true));
        }
      }
    }
  }
}
