// Stand-in for ZXing's capture screen. The camera is a device that is not here: on resume it
// "reads" the code whose text is set in the system property gou00.scan and hands it to
// handleDecode; while the property is unset it reads nothing.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		String text = System.getProperty("gou00.scan");
		if (text != null) {
			handleDecode(new Result(text), null);
		}
	}

	/** A code was read. */
	public void handleDecode(Result rawResult, Bitmap barcode) {
	}
}
