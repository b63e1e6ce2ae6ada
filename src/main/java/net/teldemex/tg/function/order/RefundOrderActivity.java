/*
 * Hosts the refund flow as a web page: onCreate loads the shop's refund URL with the order id and
 * the API token, exposes a RefundBack object to the page's scripts as "demo", and shows load
 * progress through ProgressWebChromeClient. The page can close the activity by navigating to a
 * refund URL that contains "close".
 */
package net.teldemex.tg.function.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.gou00.www.R;

import desire.RefundBack;

import net.teldemex.tg.BaseActivity;
import net.teldemex.tg.api.ApiClient;
import net.teldemex.tg.common.web.ProgressWebChromeClient;

public class RefundOrderActivity extends BaseActivity {
	
	private WebView webView;
	private ProgressBar progressBar;
	private ProgressBar loadingBar;
	private String orderId;
	
	public void closePage(){
		this.finish();
	}
	
	@Override
	protected void onBackKey(int keyCode) {
		// Finishes at once instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.refund_order);
		setTitleText(getString(R.string.request_refund));
		orderId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.ORDER");
		webView = (WebView) findViewById(R.id.webview);
		loadingBar = getLoadingBar();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Passing true also clears the disk cache, so the refund page is fetched fresh.
		webView.clearCache(true);
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar,loadingBar));
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A refund URL with "close" anywhere in it, e.g. one ending in &action=close, is
				// consumed and ends the activity instead of loading.
				if(url.startsWith("https://www.shop.example/index.php?mod=refund")
						&& url.contains("close")){
					closePage();
					return true;
				}
				// Returning true for any other host cancels that navigation without opening it
				// elsewhere, while shop pages return false and load in place.
				return !url.startsWith("https://www.shop.example/");// 只有商城的页面交给webview执行,其他页面拿不到"demo"接口
			}
		});
		
        webView.getSettings().setJavaScriptEnabled(true);//允许页面执行javascript
        webView.getSettings().setBlockNetworkImage(false);//设置webview是否加载图片资源。
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级 
        webView.getSettings().setBuiltInZoomControls(true);
        
        webView.addJavascriptInterface(new RefundBack(this).getObj(), "demo");//添加一个对象给JavaScript脚本来调用
        
        webView.loadUrl("https://www.shop.example/index.php?mod=refund&appcode=YOUR_APP_CODE&oid="+orderId +"&token=" + ApiClient.getInstance(RefundOrderActivity.this).getToken());//加载需要显示的网页
	}
}
