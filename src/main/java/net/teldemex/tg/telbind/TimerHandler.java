package net.teldemex.tg.telbind;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message to its callback, on the main thread.
 */
public class TimerHandler extends Handler {

	private TimerCallback callback;

	public void setCallback(TimerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onTimerMessage(msg.what);
	}
}
