/*
 * Reads the "logout" entry of the response's "data" map into logoutFlag, leaving it null when
 * "data" is missing, is not a map, or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class LogoutResponse extends BaseResponse
{
    public Integer logoutFlag;

    @SuppressWarnings("unchecked")
    @Override
    protected void parseData(HashMap<String, Object> map)
    {
        if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>))
        {
            HashMap<String, Object> logoutBody = (HashMap<String, Object>)map.get("data");
            if (logoutBody == null || logoutBody.size() < 1)
            {
                return;
            }

            // The value must be an Integer or absent; any other type throws ClassCastException.
            logoutFlag = (Integer)logoutBody.get("logout");
        }
    }
}
