/*
 * Reads an action outcome from the data object into status2. This is separate from the inherited
 * status field, which holds the top-level response status.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.service.model.ActionStatus;

import java.util.HashMap;

public class StatusResponse
  extends BaseResponse
{
  public ActionStatus status2;
  
  /**
   * The three fields are cast directly, so each is null when its key is missing, and a non-String
   * value throws ClassCastException.
   */
  private ActionStatus parseStatus(HashMap<String, Object> map)
  {
    ActionStatus actionStatus = new ActionStatus();
    actionStatus.status = ((String)map.get("status"));
    actionStatus.message = ((String)map.get("message"));
    actionStatus.url = ((String)map.get("url"));
    return actionStatus;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1)) {
        this.status2 = parseStatus(data);
      }
    }
  }
}
