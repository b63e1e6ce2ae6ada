/*
 * Reads the "login" entry of the response's "data" map into loginFlag; loginFlag stays null when
 * "data" is absent, is not a map, or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class LoginResponse  extends BaseResponse
{
	public Integer loginFlag;

	@SuppressWarnings("unchecked")
	@Override
	protected void parseData(HashMap<String, Object> map) 
	{
		if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?> ))
		{
			HashMap<String, Object> loginBody = (HashMap<String, Object>)map.get("data");
			if (loginBody == null || loginBody.size() < 1)
			{
				return ;
			}
			
			loginFlag = (Integer)loginBody.get("login");
		}
	}
}
