/*
 * Handles a response whose payload needs no parsing, since parseData does nothing.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class EmptyParser2 extends BaseResponse {

	@Override
	protected void parseData(HashMap<String, Object> data) {
	}
}
