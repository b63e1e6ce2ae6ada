// Stand-in for SdkVersionHelper of androidannotations-api 3.x, which MyActivity_ was generated
// against; the 4.8.0 jar of the build no longer has it. It reports the platform's SDK level.
package org.androidannotations.api;

import android.os.Build;

public class SdkVersionHelper {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
