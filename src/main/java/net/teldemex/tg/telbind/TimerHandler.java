package net.teldemex.tg.telbind;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import cn.gou00.www.R;

/**
 * Hands each message to its callback, on the main thread.
 */
public class TimerHandler extends Handler {

	private TimerCallback callback;
	private int seconds;

	public void setCallback(TimerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Counts a code button down for 60 seconds: message 0 starts, message 1 ticks once a second.
	 * True once the count is over and another code may be asked for.
	 */
	public boolean countDown(int msgWhat, Button button) {
		if (msgWhat == 0) {
			// Message 0 restarts the count at 60, even in the middle of a count.
			seconds = 60;
		}
		if (seconds > 0) {
			// The post-decrement shows the value before counting down. Ticks show 60 down to 1,
			// and the next message, at 0, ends the count.
			button.setText(button.getContext().getString(R.string.code_resend_wait, seconds--));
			// Each step schedules the next one. Nothing is scheduled once the count is over.
			sendEmptyMessageDelayed(1, 1000);
			return false;
		}
		button.setText(R.string.code_get);
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		// The callback must be set before the first message arrives, or this throws
		// NullPointerException.
		callback.onTimerMessage(msg.what);
	}
}
