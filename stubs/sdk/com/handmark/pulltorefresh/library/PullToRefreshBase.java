// Stand-in for the PullToRefresh library (not served): a small working replacement that wraps a
// refreshable view (list, grid or scroll view). Pulling down past the top of the view, or
// setRefreshing(), calls the refresh listener; onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean enabled = true;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True while the wrapped view shows its first content at its top. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as a pull does. */
	public final void setRefreshing() {
		if (enabled && !refreshing && listener != null) {
			refreshing = true;
			listener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPull() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && event.getY() - downY > getHeight() / 4f) {
				downY = -1;
				setRefreshing();
			}
			break;
		default:
			downY = -1;
		}
		// Never takes over the touch stream, so the wrapped view keeps scrolling during a pull.
		// The library intercepts the stream to drag its header.
		return false;
	}
}
