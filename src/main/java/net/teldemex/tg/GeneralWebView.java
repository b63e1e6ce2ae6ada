package net.teldemex.tg;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the shop: EXTRA_URL, titled EXTRA_TITLE.
 */
public class GeneralWebView extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Scripts are turned on for every page this screen loads.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE"));
		webView.loadUrl(getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL"));
	}
}
