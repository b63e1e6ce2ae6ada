/*
 * Displays a TextView whose baseText is followed by a cycling run of dots. startAnimation posts a
 * LoadingDotsRunnable after DOT_INTERVAL ms, and that runnable keeps reposting itself on the same
 * handler. stopAnimation removes every pending post of it, and restartAnimation does both so that
 * only one chain is scheduled.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class PointsLoopView extends TextView {
	
	
	/**
	 * Starts at 1, so the first tick shows one dot. The runnable wraps it with % 4.
	 */
	int dotIndex = 1;
	public Handler handler;
	
	public String baseText = "";
	public static int DOT_INTERVAL = 600;
		
	public Runnable dotsRunnable;
	
	public PointsLoopView(Context context) {
		super(context);
		init();
	}
	

	public PointsLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PointsLoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// Captures the text present at construction, such as text set from XML attributes, as the
		// undotted base.
		baseText = getText().toString();
		this.setWidth(getWidth()+150);
		// The Handler binds to the looper of the thread that constructs the view, so the ticks run
		// on that thread.
		handler = new Handler();
		dotsRunnable = new LoadingDotsRunnable(this);
	}
	
	public final void stopAnimation() {
		if (handler!=null) 
		{
			handler.removeCallbacks(dotsRunnable);
		}
	}
	
	public void setBaseText(String txt)
	{
		// Shows the new text at once without dots. A running animation appends dots to it from the
		// next tick.
		baseText = txt;
		setText(txt);
	}
	public final void startAnimation() {
		if (handler!=null) {
			handler.postDelayed(dotsRunnable, DOT_INTERVAL);
		}
	}

	public final void restartAnimation() {
		stopAnimation();
		startAnimation();
	}

}
