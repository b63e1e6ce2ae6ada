package net.teldemex.tg.telbind;

/**
 * Receives the messages of a TimerHandler: the countdown steps of a verification code button.
 */
public interface TimerCallback {

	/**
	 * Gets the what of each message. TimerHandler itself sends 1 for each tick.
	 */
	void onTimerMessage(int msgWhat);
}
