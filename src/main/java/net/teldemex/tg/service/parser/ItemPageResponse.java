/*
 * Fills an ItemPage from an "ok" response. Each object in data.list becomes an ItemDetail whose
 * fields are all kept as strings, prices and sales counts included, and data.count supplies the
 * paging numbers. Unlike the other list parsers, the count block is read with direct casts, so its
 * values must arrive with exactly the expected types.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.ItemDetail;
import net.teldemex.tg.service.model.ItemPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemPageResponse extends BaseResponse
  implements Serializable
{
  public ItemPage page = new ItemPage();
  
  /**
   * Every field, including numeric ones such as nowprice or remainSalesNum, is read as a string;
   * only display is paired with "0" rather than "".
   */
  private ItemDetail parseItem(HashMap<String, Object> map)
  {
    ItemDetail item = new ItemDetail();
    item.id = ValueConverter.convert(map.get("id"), "");
    item.flag = ValueConverter.convert(map.get("flag"), "");
    item.name = ValueConverter.convert(map.get("name"), "");
    item.img = ValueConverter.convert(map.get("img"), "");
    item.price = ValueConverter.convert(map.get("price"), "");
    item.nowPrice = ValueConverter.convert(map.get("nowprice"), "");
    item.order = ValueConverter.convert(map.get("order"), "");
    item.yungou = ValueConverter.convert(map.get("yungou"), "");
    item.totalSalesNum = ValueConverter.convert(map.get("totalSalesNum"), "");
    item.realSalesNum = ValueConverter.convert(map.get("realSalesNum"), "");
    item.remainSalesNum = ValueConverter.convert(map.get("remainSalesNum"), "");
    item.status = ValueConverter.convert(map.get("status"), "");
    item.display = ValueConverter.convert(map.get("display"), "0");
    return item;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1))
      {
        if ((data.containsKey("list")) && ((data.get("list") instanceof ArrayList)))
        {
          ArrayList list = (ArrayList)data.get("list");
          int i = 0;
          while (i < list.size())
          {
            HashMap entry = (HashMap)list.get(i);
            ItemDetail item = parseItem(entry);
            if (item != null) {
              this.page.items.add(item);
            }
            i += 1;
          }
        }
        if ((data.containsKey("count")) && ((data.get("count") instanceof HashMap)))
        {
          HashMap count = (HashMap)data.get("count");
          // the server sends "total" either as a number or as a numeric string
          if ((count.get("total") instanceof Integer))
          {
            this.page.total = ((Integer)count.get("total"));
          }
          else
          {
            // A string such as "42" parses to 42. A non-numeric string makes parseInt throw
            // NumberFormatException, and a value that is neither Integer nor String makes the cast
            // throw ClassCastException.
            this.page.total = Integer.parseInt((String)count.get("total"));
          }
          // These casts accept only Integer and Boolean values; a Long or Double in the parsed map
          // throws ClassCastException here.
          this.page.perPage = ((Integer)count.get("perpage"));
          this.page.pageAll = ((Integer)count.get("pageall"));
          this.page.pageNow = ((Integer)count.get("pagenow"));
          this.page.paged = ((Boolean)count.get("paged"));
        }
      }
    }
  }
}
