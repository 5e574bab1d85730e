/*
 * Shows an EULA page as HTML in a WebView with an agreement checkbox. onCreate resolves the page
 * through the host callbacks. onCreateView inflates the layout, keeps both views and posts an
 * EulaStateRestorer that re-checks the box from saved page data. onPageViewCreated, called by the
 * base class after the header is bound, attaches the check listener and loads the page HTML.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.EulaPage;

/**
 * Fragment for an EULA page.
 */
public class EulaPageFragment extends BasePageFragment
{
	CheckBox agreementCheckBox;
	private WebView webView;
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		page = (EulaPage) callbacks.getPage(pageKey);
	}
	
	public static EulaPageFragment newInstance(final String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);
		
		final EulaPageFragment fragment = new EulaPageFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.activity_wizard_page_eula, container, false);
		
		webView = (WebView) rootView.findViewById(ViewIds.wizard_page_htmlview_webview);
		agreementCheckBox = (CheckBox) rootView.findViewById(ViewIds.wizard_page_eula_agreement_checkbox);
		
		final Handler h = new Handler();
		// Posting defers the restore to a later main-thread message, after view setup has
		// returned. The check listener is attached in onPageViewCreated before this runs, so
		// restoring a saved true value fires the listener, which rewrites that value and notifies
		// the page.
		h.post(new EulaStateRestorer(this));
		
		return rootView;
	}
	
	@Override
	public void onPageViewCreated(final View view, final Bundle savedInstanceState)
	{
		agreementCheckBox.setOnCheckedChangeListener(new EulaCheckListener(this));
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// retrieve page html content
		final String data = ((EulaPage) page).getHtml();
		
		// load the data
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
}
