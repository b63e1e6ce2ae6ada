// Stand-in for HasViews as androidannotations-api 3.x had it, which MyActivity_ was generated
// against: its views are found with findViewById (the 4.8.0 jar of the build names the method
// internalFindViewById). An activity is one as it is.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

	<T extends View> T findViewById(int id);
}
