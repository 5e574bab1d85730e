/*
 * Shows a MultipleChoicePage's choices as a multi-select list and keeps the page data under "_" in
 * step with it. When the view is created it ticks the rows whose text is stored, and on each click
 * it rebuilds the whole stored list from the checked positions and notifies the page. newInstance
 * puts the key into the arguments; onCreate needs that key to fetch the page, which onCreateView
 * then uses for the adapter.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.wizard.model.MultipleChoicePage;

/**
 * List page with several selectable choices. The chosen strings are stored in the page data
 * under "_".
 */
public class MultipleChoiceFragment extends BaseListPageFragment
{
	public static MultipleChoiceFragment newInstance(final String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);
		
		final MultipleChoiceFragment fragment = new MultipleChoiceFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		// The cast fails if the key belongs to a page of another type.
		page = (MultipleChoicePage) callbacks.getPage(pageKey);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);
		final ListView lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice,
		        android.R.id.text1, ((MultipleChoicePage) page).getChoices()));
		return rootView;
	}
	
	/**
	 * Checks the rows whose text is in the page data; the list has its adapter by now.
	 */
	@Override
	public void onPageViewCreated(final View view, final Bundle savedInstanceState)
	{
		final ArrayList<String> selection = page.getData().getStringArrayList("_");
		final String[] choices = ((MultipleChoicePage) page).getChoices();
		for(int i = 0; i < choices.length; i++)
		{
			// Matching is by text: with "A" stored and choices "A", "B", row 0 is ticked and row 1
			// cleared.
			getListView().setItemChecked(i, selection != null && selection.contains(choices[i]));
		}
	}
	
	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id)
	{
		final SparseBooleanArray checked = l.getCheckedItemPositions();
		final String[] choices = ((MultipleChoicePage) page).getChoices();
		final ArrayList<String> selection = new ArrayList<String>();
		for(int i = 0; i < choices.length; i++)
		{
			if(checked.get(i))
			{
				selection.add(choices[i]);
			}
		}
		// Unticking every row stores an empty list rather than removing the entry.
		page.getData().putStringArrayList("_", selection);
		page.notifyDataChanged();
	}
}
