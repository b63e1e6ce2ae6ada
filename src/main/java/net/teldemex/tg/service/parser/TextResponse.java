/*
 * Stores data.result from an "ok" response as text; result stays null when data is missing or
 * empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class TextResponse
  extends BaseResponse
{
  public String result;
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1)) {
        this.result = ((String)data.get("result"));
      }
    }
  }
}
