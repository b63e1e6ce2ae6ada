package net.teldemex.tg.common.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress on the bar and the title bar's spinner until it is loaded.
 */
public class ProgressWebChromeClient extends WebChromeClient {

	private final ProgressBar progressBar;
	private final ProgressBar loadingBar;

	public ProgressWebChromeClient(ProgressBar progressBar, ProgressBar loadingBar) {
		this.progressBar = progressBar;
		this.loadingBar = loadingBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Both bars hide at 100 and show again if a later load reports less.
		int visibility = newProgress < 100 ? View.VISIBLE : View.GONE;
		progressBar.setProgress(newProgress);
		progressBar.setVisibility(visibility);
		loadingBar.setVisibility(visibility);
	}
}
