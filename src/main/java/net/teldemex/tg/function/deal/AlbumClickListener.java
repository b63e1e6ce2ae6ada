/*
 * Opens the album screen for the activity's current deal when it has images, passing the deal as
 * an intent extra; otherwise it shows a short toast.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.function.album.DealAlbumActivity_;

class AlbumClickListener implements View.OnClickListener {

	final DealDetailActivity activity;

	AlbumClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null deal or a null image list both lead to the toast.
		if (activity.deal!=null&& activity.deal.images != null) {
			Intent i = new Intent(activity, DealAlbumActivity_.class);
			i.putExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL", activity.deal);
			activity.startActivity(i);
		} else {
			ToastUtil.showToast(activity,"该商品无相册", Toast.LENGTH_SHORT);
		}
	}

}
