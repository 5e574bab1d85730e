/*
 * Shows an HTML page in a WebView. onCreate resolves the page from the host callbacks by the "key"
 * argument that newInstance stores. onCreateView inflates the layout and keeps the WebView.
 * onPageViewCreated, which the base class calls after binding title and summary, enables scrolling
 * and JavaScript and loads the page's HTML string.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.HtmlPage;

/**
 * Fragment for an HTML page.
 */
public class HtmlPageFragment extends BasePageFragment
{
	private WebView webView;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		// Runs after onAttach, so callbacks is already set; page must be assigned here because the
		// base onViewCreated reads it.
		page = (HtmlPage) callbacks.getPage(pageKey);
	}
	
	public static HtmlPageFragment newInstance(final String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);
		
		final HtmlPageFragment fragment = new HtmlPageFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.activity_wizard_page_htmlview, container, false);
		
		webView = (WebView) rootView.findViewById(ViewIds.wizard_page_htmlview_webview);
		
		return rootView;
	}
	
	@Override
	public void onPageViewCreated(final View view, final Bundle savedInstanceState)
	{
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// retrieve page html content
		final String data = ((HtmlPage) page).getHtml();
		
		// load the data
		webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
}
