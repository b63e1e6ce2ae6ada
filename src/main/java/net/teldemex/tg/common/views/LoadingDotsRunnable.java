/*
 * Runs one tick of the loading dots: it shows baseText with 0 to 3 dots, advances dotIndex, and
 * reposts itself after DOT_INTERVAL ms, repeating until stopAnimation removes it.
 */
package net.teldemex.tg.common.views;

public class LoadingDotsRunnable implements Runnable {

	private String[] dots = {"", ".", "..", "..."};
	
	private PointsLoopView view;

	public LoadingDotsRunnable(PointsLoopView view){
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.dotIndex = view.dotIndex % 4;
		view.setText(view.baseText+dots[view.dotIndex]);
		view.dotIndex++;

		if (view.handler!=null) {
			view.handler.postDelayed(view.dotsRunnable, view.DOT_INTERVAL);
		}
	}
	
	
}
