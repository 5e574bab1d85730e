/*
 * Shows HTML text taken from the fragment arguments in a WebView that is created anew on each call
 * of onCreateView. Before loading, the text goes through umlaut replacement, substitution of the
 * app and company names, umlaut escaping and theming. Link clicks stay inside the same WebView.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.sdt.ad.R;

/**
 * Übergibt einen Inhalt als HTML an eine Webview und zeigt diesen an.
 */
public abstract class HtmlContentFragment extends Fragment  {
	protected String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before onCreate, as the newInstance factories do; without them
		// getArguments returns null and this line throws.
		this.content = getArguments().getString("CONTENT_KEY"); //$NON-NLS-1$
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context packageContext = container.getContext();
		String contentText = this.content;
		WebView webView = new WebView(packageContext);
		webView.setWebViewClient(new InlineWebViewClient(this));
		if (contentText != null && contentText != null) {
			// Each umlaut and ß is replaced by its named HTML entity, e.g. ü becomes &uuml;.
			contentText = contentText
					.replaceAll("Ü", "&Uuml;") //$NON-NLS-1$
					.replaceAll("ü", "&uuml;") //$NON-NLS-1$
					.replaceAll("Ö", "&Ouml;") //$NON-NLS-1$
					.replaceAll("ö", "&ouml;") //$NON-NLS-1$
					.replaceAll("Ä", "&Auml;") //$NON-NLS-1$
					.replaceAll("ä", "&auml;") //$NON-NLS-1$
					.replaceAll("ß", "&szlig;"); //$NON-NLS-1$ //$NON-NLS-1$
		}
		if (contentText != null) {
			// The container's context is cast to Activity for theming, so the fragment must sit in
			// a view hierarchy whose context is an Activity.
			final Activity fragmentActivity = (Activity)packageContext;
			String rawText = contentText;
			contentText = AppIntents.replaceAppPlaceholders(rawText,
					packageContext.getString(R.string.app_name),
					packageContext.getString(R.string.app_company_name));
			rawText = contentText;
			contentText = AppIntents.escapeUmlauts(rawText);
			rawText = contentText;
			contentText = AppIntents.applyAppTheme(fragmentActivity, rawText);
		}
		webView.loadDataWithBaseURL(null, contentText, "text/html", "utf-8", null);
    	return webView;		
	}
}
