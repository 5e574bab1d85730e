/*
 * Loads each clicked link in the same WebView and returns true so that the link is not handed to
 * another app.
 */
package de.torsatec.android.sdt;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InlineWebViewClient extends WebViewClient {
	final HtmlContentFragment fragment;

	InlineWebViewClient(HtmlContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
