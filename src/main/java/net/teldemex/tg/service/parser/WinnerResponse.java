/*
 * Builds a WinnerInfo from the fields of an "ok" response's data object and stores it in winner.
 * winner stays null when data is missing, not an object, or empty.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;
import net.teldemex.tg.service.model.WinnerInfo;

import java.util.HashMap;

public class WinnerResponse
  extends BaseResponse
{
  public WinnerInfo winner;
  
  /**
   * Every field, phone and number included, is read as a string paired with an empty string; the
   * JSON key productid maps to productId.
   */
  private WinnerInfo parseWinner(HashMap<String, Object> map)
  {
    WinnerInfo info = new WinnerInfo();
    info.productId = ValueConverter.convert(map.get("productid"), "");
    info.flag = ValueConverter.convert(map.get("flag"), "");
    info.name = ValueConverter.convert(map.get("name"), "");
    info.img = ValueConverter.convert(map.get("img"), "");
    info.yungou = ValueConverter.convert(map.get("yungou"), "");
    info.isZhongJiage = ValueConverter.convert(map.get("isZhongJiage"), "");
    info.phone = ValueConverter.convert(map.get("phone"), "");
    info.number = ValueConverter.convert(map.get("number"), "");
    info.username = ValueConverter.convert(map.get("username"), "");
    return info;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1)) {
        this.winner = parseWinner(data);
      }
    }
  }
}
