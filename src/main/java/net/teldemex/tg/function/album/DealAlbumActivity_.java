/*
 * Builds its layout in code rather than from a resource: a vertical LinearLayout inside a
 * ScrollView. It adds one full-width ImageView for each image entry of the deal passed in the
 * intent. The image loader fills each view from its large-image URL.
 */
package net.teldemex.tg.function.album;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.service.model.Product;

/**
 * The album of a deal (extra EXTRA_DEAL): its large images, one under another.
 */
public class DealAlbumActivity_ extends Activity {

	LinearLayout images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Product deal = (Product) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		images = new LinearLayout(this);
		images.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(images);
		setContentView(scroll);
		setTitle(deal.name);
		// Each entry goes through String.valueOf, so getLargeImageUrl receives the entry's string
		// form.
		for (Object image : deal.images) {
			ImageView view = new ImageView(this);
			// With WRAP_CONTENT height, this lets each view take the height that fits the loaded
			// image's aspect ratio.
			view.setAdjustViewBounds(true);
			images.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageLoader.getInstance().displayImage(ApiUrls.getInstance(this).getLargeImageUrl(String.valueOf(image)), view);
		}
	}
}
