/*
 * Shop settings read by AppConfigParser: contact numbers and two switches.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class CityInfo implements Serializable {

	public String qq;
	public String phone;
	public boolean registerCloseMail;
	public boolean defaultCartOpen;
}
