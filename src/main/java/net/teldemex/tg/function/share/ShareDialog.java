/*
 * Builds a dialog that shows a deal's share text, made by formatting the deal's name and price
 * into share_text. The share button dismisses the dialog and opens the system chooser with a
 * plain-text ACTION_SEND intent that carries the same text.
 */
package net.teldemex.tg.function.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.gou00.www.R;

import net.teldemex.tg.service.model.Product;

/**
 * Shares a deal: its name and price go to the apps that share text.
 */
public class ShareDialog extends Dialog {

	public ShareDialog(final Activity activity, final Product deal) {
		super(activity, R.style.giftcardDialog);
		setContentView(R.layout.share_dialog);
		// The price goes through String.valueOf, so the format always receives a string whatever
		// the price's type.
		final String text = activity.getString(R.string.share_text, deal.name, String.valueOf(deal.price));
		((TextView) findViewById(R.id.content)).setText(text);
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first so the dialog is not left open behind the chooser.
				dismiss();
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
			}
		});
	}
}
