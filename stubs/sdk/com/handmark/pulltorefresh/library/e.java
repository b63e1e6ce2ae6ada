// Stand-in for the PullToRefresh library (not served), under the one-letter name the code uses for
// its refresh listener: a(view) is onRefresh.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface e<V extends View> {

	void a(PullToRefreshBase<V> refreshView);
}
