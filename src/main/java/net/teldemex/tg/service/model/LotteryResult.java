/*
 * The outcome of a lottery draw with the title, message and button text to show.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class LotteryResult implements Serializable {

	public String result;
	public String flag;
	public String prizeNumber;
	public String title;
	public String message;
	public String buttonText;
}
