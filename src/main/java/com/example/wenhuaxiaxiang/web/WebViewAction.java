/*
 * Loads the "url" extra into a WebView. Its plain WebViewClient keeps followed links inside this
 * WebView instead of handing them to another app.
 */
package com.example.wenhuaxiaxiang.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.BaseActivity;

/**
 * Shows the page named by the "url" extra, such as a scanned address.
 */
public class WebViewAction extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_action);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
