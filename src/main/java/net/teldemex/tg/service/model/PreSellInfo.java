/*
 * Two strings, buyPre and sellPre, returned together by the server.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class PreSellInfo implements Serializable {

	public String buyPre;
	public String sellPre;
}
