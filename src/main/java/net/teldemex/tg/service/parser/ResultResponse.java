/*
 * Keeps the result value from an "ok" response's data object; result stays "" when data is absent,
 * not an object, or empty.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.common.convert.ValueConverter;

import java.util.HashMap;

public class ResultResponse
  extends BaseResponse
{
  public String result = "";
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1)) {
        this.result = ValueConverter.convert(data.get("result"), "");
      }
    }
  }
}
