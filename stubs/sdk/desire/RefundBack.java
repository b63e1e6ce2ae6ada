// Stand-in for the desire library's refund page bridge, written from its caller: the object it
// hands to the page's JavaScript closes the refund screen when the page is done.
package desire;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class RefundBack {

	private final Activity activity;

	public RefundBack(Activity activity) {
		this.activity = activity;
	}

	public Object getObj() {
		return new Object() {
			@JavascriptInterface
			public void back() {
				activity.finish();
			}
		};
	}
}
