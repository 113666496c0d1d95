/*
 * Shows one game: a WebView with JavaScript on loads the URL passed in the "gameLink" extra, and
 * its plain WebViewClient keeps followed links loading inside the view instead of handing them to
 * a browser.
 */
package com.bs.android.girlsgames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GameActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("gameLink"));
	}
}
