/*
 * Parses an "ok" response into a list of ProductGroup objects. parseData walks data.list, and
 * parseItem builds each group and parses its "product" array through parseProduct. parseProduct in
 * turn fills tags through parseTag and cuts through parseCut. Groups, products, tags and cuts keep
 * their JSON array order. No paging block is read here, only the list. Each array element is cast
 * to HashMap, so a non-object element throws ClassCastException.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Product;
import net.teldemex.tg.service.model.ProductGroup;
import net.teldemex.tg.service.model.ProductTag;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListResponse
  extends BaseResponse
{
  /**
   * Appended to by parseData, so repeated parse calls on one instance accumulate groups.
   */
  public ArrayList<ProductGroup> products = new ArrayList();
  
  private ProductGroup parseItem(HashMap<String, Object> map)
  {
    ProductGroup group = new ProductGroup();
    group.id = ValueConverter.convert(map.get("id"), "-1");
    group.name = ValueConverter.convert(map.get("name"), "");
    group.intro = ValueConverter.convert(map.get("intro"), "");
    group.pic = ValueConverter.convert(map.get("pic"), "");
    group.type = ValueConverter.convert(map.get("type"), "");
    group.link = ValueConverter.convert(map.get("link"), "http://");
    if ((map.containsKey("product")) && ((map.get("product") instanceof ArrayList)))
    {
      ArrayList list = (ArrayList)map.get("product");
      int i = 0;
      while (i < list.size())
      {
        HashMap item = (HashMap)list.get(i);
        Product product = parseProduct(item);
        if (product != null) {
          group.products.add(product);
        }
        i += 1;
      }
    }
    return group;
  }
  
  /**
   * Maps one product, renaming JSON keys such as nowprice, is_countdown, time_remain, sells_count,
   * succ_buyers and gdistance to camel-case fields. begintime, overtime and time_remain are read
   * as Long, and gdistance is read as a string.
   */
  private Product parseProduct(HashMap<String, Object> map)
  {
    Product product = new Product();
    product.id = ValueConverter.convert(map.get("id"), "");
    product.category = ValueConverter.convert(map.get("category"), "");
    product.city = ValueConverter.convert(map.get("city"), "");
    product.surplus = ValueConverter.convert(map.get("surplus"), Integer.valueOf(999));
    product.favorite = ValueConverter.convert(map.get("favorite"), Boolean.valueOf(false));
    // These two are cast straight from the map: a missing key gives null, and a non-String value
    // throws ClassCastException.
    product.cityPlaceRegion = ((String)map.get("city_place_region"));
    product.cityPlaceStreet = ((String)map.get("city_place_street"));
    product.name = ValueConverter.convert(map.get("name"), "");
    product.flag = ValueConverter.convert(map.get("flag"), "");
    product.price = ValueConverter.convert(map.get("price"), Double.valueOf(0.0D));
    product.nowPrice = ValueConverter.convert(map.get("nowprice"), Double.valueOf(0.0D));
    product.img = ValueConverter.convert(map.get("img"), "");
    // imgs holds the very ArrayList from the parsed map, not a copy, and is null when the key is
    // absent.
    product.imgs = ((ArrayList)map.get("imgs"));
    product.intro = ValueConverter.convert(map.get("intro"), "");
    product.isCountdown = ValueConverter.convert(map.get("is_countdown"), "0");
    product.beginTime = ValueConverter.convert(map.get("begintime"), Long.valueOf(0L));
    product.overTime = ValueConverter.convert(map.get("overtime"), Long.valueOf(0L));
    product.timeRemain = ValueConverter.convert(map.get("time_remain"), Long.valueOf(0L));
    product.type = ValueConverter.convert(map.get("type"), "");
    product.discount = ValueConverter.convert(map.get("discount"), Double.valueOf(0.0D));
    product.sellsCount = ValueConverter.convert(map.get("sells_count"), Integer.valueOf(0));
    product.succBuyers = ValueConverter.convert(map.get("succ_buyers"), Integer.valueOf(0));
    product.distance = ValueConverter.convert(map.get("gdistance"), "0");
    ArrayList list;
    int i;
    ProductTag tag;
    // A tags value that is not an ArrayList is skipped, leaving product.tags as it was.
    if ((map.containsKey("tags")) && ((map.get("tags") instanceof ArrayList)))
    {
      list = (ArrayList)map.get("tags");
      i = 0;
      while (i < list.size())
      {
        tag = parseTag((HashMap)list.get(i));
        if (tag != null) {
          product.tags.add(tag);
        }
        i += 1;
      }
    }
    // the cut list sits one level deeper, under "cuts" -> "cuts"
    if ((map.containsKey("cuts")) && ((map.get("cuts") instanceof HashMap)))
    {
      HashMap cuts = (HashMap)map.get("cuts");
      if ((cuts.containsKey("cuts")) && ((cuts.get("cuts") instanceof ArrayList)))
      {
        // Reuses the list and i variables from the tags loop; both are reassigned before use, so
        // the two loops do not affect each other.
        list = (ArrayList)cuts.get("cuts");
        i = 0;
        while (i < list.size())
        {
          HashMap item = (HashMap)list.get(i);
          Cut cut = parseCut(item);
          if (product != null) {
            product.cuts.add(cut);
          }
          i += 1;
        }
      }
    }
    return product;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      // All four conditions must hold; a data object without a list array leaves products empty.
      if ((data != null) && (data.size() >= 1) && (data.containsKey("list")) && ((data.get("list") instanceof ArrayList)))
      {
        ArrayList list = (ArrayList)data.get("list");
        int i = 0;
        while (i < list.size())
        {
          HashMap item = (HashMap)list.get(i);
          ProductGroup group = parseItem(item);
          if (group != null) {
            this.products.add(group);
          }
          i += 1;
        }
      }
    }
  }
  
  private Cut parseCut(HashMap<String, Object> map)
  {
    Cut cut = new Cut();
    // The JSON key enable maps to the field enabled, while flag and desc are paired with null
    // rather than an empty string.
    cut.cut = ValueConverter.convert(map.get("cut"), Double.valueOf(0.0D));
    cut.flag = ValueConverter.convert(map.get("flag"), (String)null);
    cut.enabled = ValueConverter.convert(map.get("enable"), Boolean.valueOf(false));
    cut.desc = ValueConverter.convert(map.get("desc"), (String)null);
    return cut;
  }
  
  private ProductTag parseTag(HashMap<String, Object> map)
  {
    ProductTag tag = new ProductTag();
    tag.id = ValueConverter.convert(map.get("id"), (String)null);
    tag.name = ValueConverter.convert(map.get("name"), (String)null);
    tag.desc = ValueConverter.convert(map.get("desc"), (String)null);
    return tag;
  }
}
