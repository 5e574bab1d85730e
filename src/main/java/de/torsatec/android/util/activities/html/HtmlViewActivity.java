/*
 * Displays HTML content in a WebView with an optional title and optional OK and close buttons, all
 * set through intent extras whose values may be literal strings or string resource IDs. onCreate
 * applies the theme, inflates the layout, fills the title and buttons, prepares the WebView and
 * loads the entity-encoded content. A button click records its ID and finishes. finish returns
 * RESULT_OK with that ID, or -1, as the result extra.
 */
package de.torsatec.android.util.activities.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import de.torsatec.android.compat.webkit.WebSettingsCompat;
import de.torsatec.android.util.IdResources;
import de.torsatec.android.util.LayoutResources;
import de.torsatec.android.util.StringResources;

public class HtmlViewActivity extends Activity implements View.OnClickListener {

	public final static Integer okButtonId = IdResources.html_view_okbutton;
	public final static Integer closeButtonId = IdResources.html_view_closebutton;

	private WebView webView = null;
	/**
	 * Stays -1 unless onClick sets it, so leaving by back navigation reports -1.
	 */
	private Integer pressedButtonId = -1;
	private final Integer okButtonTextId = StringResources.html_view_button_ok;
	private final Integer closeButtonTextId = StringResources.html_view_button_close;

	private Boolean showCloseButton = false;
	private Boolean showOkButton = false;

	/**
	 * Integer extras are treated as string resource IDs and resolved with getString, and String
	 * extras are returned as they are. A missing key or any other type yields null. getExtras is
	 * used unchecked, so the intent must carry an extras bundle.
	 */
	private String resolveExtra(final String extraName) {
		final Object intOrString = getIntent().getExtras().get(extraName);
		if (intOrString instanceof Integer) {
			return getString(((Integer) intOrString).intValue());
		} else if (intOrString instanceof String) {
			return (String) intOrString;
		}
		return null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated views pick it up. The default 0
		// skips setTheme and leaves the current theme in place.
		if (getIntent() != null) {
			final Integer themeId = getIntent().getIntExtra(
					"de.torsatec.sdt.htmlview.EXTRAS_INT_THEME_ID", 0);
			if (themeId != null && themeId > 0) {
				setTheme(themeId);
			}
		}

		setContentView(LayoutResources.htmlview_layout);
		final String title = resolveExtra("de.torsatec.sdt.htmlview.EXTRAS_TITLE_INT_ID_OR_STRING");
		final TextView titleView = (TextView) findViewById(IdResources.html_view_title);
		if (titleView != null) {
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(Html.fromHtml(title));
				titleView.setVisibility(View.VISIBLE);
			}
		}

		String content = resolveExtra("de.torsatec.sdt.htmlview.EXTRAS_CONTENT_INT_ID_OR_STRING");

		if (content == null) {
			content = ":-(";
		}

		showCloseButton = getIntent().getBooleanExtra(
				"de.torsatec.sdt.htmlview.EXTRAS_BOOL_CLOSE_BUTTON",
				showCloseButton);
		showOkButton = getIntent().getBooleanExtra(
				"de.torsatec.sdt.htmlview.EXTRAS_BOOL_OK_BUTTON",
				showOkButton);

		if (showOkButton) {
			final Button ok = (Button) findViewById(okButtonId);
			final String okText = resolveExtra("de.torsatec.sdt.htmlview.EXTRAS_OK_BUTTON_INT_ID_OR_STRING");
			// The label comes from the text extra if it resolves, and otherwise from the default
			// OK string resource.
			ok.setText(okText == null ? getText(okButtonTextId) : okText);
			ok.setVisibility(View.VISIBLE);
		}

		if (showCloseButton) {
			final Button close = (Button) findViewById(closeButtonId);
			final String closeText = resolveExtra("de.torsatec.sdt.htmlview.EXTRAS_CLOSE_BUTTON_INT_ID_OR_STRING");
			close.setText(closeText == null ? getText(closeButtonTextId)
					: closeText);
			close.setVisibility(View.VISIBLE);
		}

		webView = (WebView) findViewById(IdResources.html_view);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		WebSettingsCompat.setPluginsEnabled(webView.getSettings(), true);

		final HtmlViewClient htmlClient = new HtmlViewClient(this);
		webView.setWebViewClient(htmlClient);

		String encodedContentString = content;
		// Each replaceAll turns one literal character into its named HTML entity; for example,
		// Grüße becomes Gr&uuml;&szlig;e. The patterns hold no regex metacharacters, so each acts
		// as a plain replace.
		if (content != null && encodedContentString != null) {
			// German umlauts and sharp s as HTML entities
			encodedContentString = encodedContentString.replaceAll("Ü", "&Uuml;");
			encodedContentString = encodedContentString.replaceAll("ü", "&uuml;");
			encodedContentString = encodedContentString.replaceAll("Ö", "&Ouml;");
			encodedContentString = encodedContentString.replaceAll("ö", "&ouml;");
			encodedContentString = encodedContentString.replaceAll("Ä", "&Auml;");
			encodedContentString = encodedContentString.replaceAll("ä", "&auml;");
			encodedContentString = encodedContentString.replaceAll("ß", "&szlig;");
		}

		webView.loadDataWithBaseURL(null, encodedContentString, "text/html",
				"utf-8", null);
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == okButtonId.intValue()) {
			pressedButtonId = okButtonId;
			finish();
		} else if (v.getId() == closeButtonId.intValue()) {
			pressedButtonId = closeButtonId;
			finish();
		}

	}

	@Override
	public void finish() {
		// Every exit through finish, back navigation included, stores pressedButtonId and reports
		// RESULT_OK. Callers therefore tell OK, close and neither apart by the extra, not by the
		// result code.
		final Intent intent = new Intent();
		intent.putExtra(
				"de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID",
				pressedButtonId);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's own history while the WebView has focus. Only when that
		// history is empty, or focus is elsewhere, does it leave the activity.
		if (webView.isFocused() && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
			finish();
		}
	}

}
