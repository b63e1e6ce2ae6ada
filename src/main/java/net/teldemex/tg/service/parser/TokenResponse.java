/*
 * Pulls the token string out of an "ok" response's data object; token stays null when data is
 * missing, not an object, or empty.
 */
package net.teldemex.tg.service.parser;

import java.io.Serializable;
import java.util.HashMap;

public class TokenResponse
  extends BaseResponse
  implements Serializable
{
  public String token;
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1))
      {
        this.token = ((String)data.get("token"));
      }
    }
  }
}
