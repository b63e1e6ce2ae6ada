/*
 * Base for every parser here. parse checks the raw text, turns it into a map through toMap and
 * records the top-level status. Only when that status is "ok" does it hand the map to the
 * subclass's parseData; on "error" it keeps a string errcode in errorCode.
 */
package net.teldemex.tg.service.parser;

import android.text.TextUtils;

import net.teldemex.tg.common.convert.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class BaseResponse
  implements Serializable
{
  public String errorCode = "server.unknow";
  public String status = "server.unknow";
  
  /**
   * Non-empty text that fails the pattern also sets status to server.handler.missing; empty or
   * null text returns false and leaves status unchanged.
   */
  public boolean isJsonFormat(String response)
  {
    if (!TextUtils.isEmpty(response))
    {
      // loose check for an object that carries both "status" and "data"
      if (Pattern.compile("\\{([\\w\\W]*)\"status\":([\\w\\W]+)\"data\":([\\w\\W]+)\\}").matcher(response).find())
      {
        System.out.println("符合json格式");
        return true;
      }
      System.out.println("不符合json格式" + response);
      this.status = "server.handler.missing";
    }
    return false;
  }
  
  protected abstract void parseData(HashMap<String, Object> map);
  
  public void parse(String response)
  {
    // a bare "600" instead of a JSON body is reported as server.netover
    if ((!isJsonFormat(response)) && (response.equals(String.valueOf(600))))
    {
      this.status = "server.netover";
    }
    else
    {
      // Text that failed isJsonFormat still reaches toMap. For example, {"data":{},"status":"ok"}
      // fails the pattern because "data" comes before "status", but if toMap returns a non-empty
      // map, status is overwritten with "ok".
      HashMap<String, Object> map = toMap(response);
      if ((map != null) && (map.size() > 0))
      {
        if ((map.containsKey("status")) && ((map.get("status") instanceof String))) {
          this.status = ((String)map.get("status"));
        } else {
          this.status = "server.nodata";
        }
        if (this.status.equals("ok")) {
          parseData(map);
        } else if ((this.status.equals("error")) && (map.containsKey("errcode")) && ((map.get("errcode") instanceof String))) {
          this.errorCode = ((String)map.get("errcode"));
        }
      }
    }
  }
  
  public HashMap<String, Object> toMap(String response)
  {
    return ToastUtil.parseJson(response);
  }
}
