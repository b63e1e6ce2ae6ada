/*
 * Serves responses whose body carries nothing to read; its parseData does no work.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

/**
 * 空Parser
 * <p />
 * 不对body做任何处理
 */
public class NoOpParser extends BaseResponse {

	@Override
	protected void parseData(HashMap<String, Object> body) {
		//不做任何处理
	}

}
