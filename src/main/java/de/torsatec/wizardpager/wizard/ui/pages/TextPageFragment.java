/*
 * Shows a text page in a TextView. onCreate resolves the page through the host callbacks by the
 * "key" argument newInstance stores. onCreateView inflates the layout and keeps the TextView, and
 * onPageViewCreated, which the base class calls after binding the header, sets the page's text on
 * it.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.TextPage;

/**
 * Fragment for a TextView page.
 */
public class TextPageFragment extends BasePageFragment {

	private TextView textView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		// Must be set here because the base onViewCreated reads the page's title and description
		// before the hook runs.
		page = (TextPage)callbacks.getPage(pageKey);
	}

	public static TextPageFragment newInstance(final String key) {
		final Bundle args = new Bundle();
		args.putString("key", key);

		final TextPageFragment fragment = new TextPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				LayoutIds.activity_wizard_page_textview, container, false);

		textView = (TextView)rootView
				.findViewById(ViewIds.wizard_page_textview_textview);

		return rootView;
	}

	@Override
	public void onPageViewCreated(final View view, final Bundle savedInstanceState) {

		// retrieve page content
		final String text = ((TextPage) page).getText();

		// load the data
		textView.setText( text );
	}
}
