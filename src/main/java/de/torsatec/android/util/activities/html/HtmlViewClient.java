/*
 * A WebViewClient that loads each requested URL in the same WebView and returns true, so the link
 * is never passed elsewhere.
 */
package de.torsatec.android.util.activities.html;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps clicked links inside the HTML view.
 */
class HtmlViewClient extends WebViewClient {
	final HtmlViewActivity activity;

	HtmlViewClient(HtmlViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
