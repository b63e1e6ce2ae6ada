package net.teldemex.tg.qrcode;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.gou00.www.R;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.teldemex.tg.common.convert.ToastUtil;

/**
 * Scans a deal's QR code, its link (...?id=1001) or its bare id, and opens the deal.
 */
public class QrToProduct extends CaptureActivity {

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Digits count at the very start of the text or after "?id=" or "&id="; both "1001" and
		// "...?id=1001" open deal 1001.
		Matcher id = Pattern.compile("(?:^|[?&]id=)(\\d+)").matcher(rawResult.getText());
		if (id.find()) {
			ToastUtil.openDeal(this, null, id.group(1));
		} else {
			ToastUtil.showToast(this, R.string.qr_unknown, Toast.LENGTH_SHORT);
		}
		// Closes after a match or a miss, so each scan ends in one deal or one toast.
		finish();
	}
}
