/*
 * Holds the status, message and url returned by a server action.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class ActionStatus implements Serializable {

	public String status;
	public String message;
	public String url;
}
