/*
 * Shows a ButtonPage as a list of button rows. onCreate resolves the page from the host callbacks
 * and takes its button items. onCreateView restores each item's state from the page data, then
 * binds the items through a ButtonListAdapter, which wires them to write answers back into that
 * same data. The base class fills the title and summary once the view exists.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.ButtonItem;
import de.torsatec.wizardpager.wizard.model.pages.ButtonPage;

/**
 * Fragment for a Button page.
 */
public class ButtonListFragment extends BaseListPageFragment
{
	private ButtonListAdapter buttonAdapter;
	/**
	 * Stays an empty list if the page lookup returns null, so the restore loop in onCreateView
	 * runs zero times.
	 */
	private List			buttons	= new ArrayList();

	@Override
	public void onPageViewCreated(View view, Bundle savedInstanceState)
	{
	}

	public static ButtonListFragment newInstance(final String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);

		final ButtonListFragment fragment = new ButtonListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		page = (ButtonPage) callbacks.getPage(pageKey);

		final ButtonPage buttonPage = (ButtonPage) page;
		if(buttonPage != null)
		{
			buttons = buttonPage.getButtons();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);

		// Restore the button items from the page data
		for(final ButtonItem buttonItem : (List<ButtonItem>) buttons)
		{
			// Restoring before the adapter is built means the first rows drawn already reflect
			// previously saved answers.
			buttonItem.restoreAnswers(((ButtonPage) page).getData());
		}

		final ListView lv = (ListView) rootView.findViewById(android.R.id.list);

		// Create list adapter with button items
		buttonAdapter = new ButtonListAdapter(getActivity(), LayoutIds.activity_wizard_page_buttonview_list_item,
		        ViewIds.activity_wizard_page_buttonview_list_item_text, buttons, (ButtonPage) page);

		setListAdapter(buttonAdapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_NONE);

		buttonAdapter.notifyDataSetChanged();

		return rootView;
	}
}
