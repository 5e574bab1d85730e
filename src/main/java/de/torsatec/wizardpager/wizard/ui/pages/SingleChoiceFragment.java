/*
 * Shows a SingleChoicePage as a single-choice list with an optional image per row. onCreate
 * resolves the page through the host callbacks and copies its choices into a list. onCreateView
 * binds them through ImageChoiceAdapter and posts a SingleChoiceRestorer to re-check the saved
 * choice. Tapping a row stores that item's string form under "_" in the page data and notifies the
 * page.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.torsatec.wizardpager.LayoutIds;
import de.torsatec.wizardpager.ViewIds;
import de.torsatec.wizardpager.wizard.model.pages.SingleChoicePage;

public class SingleChoiceFragment extends BaseListPageFragment
{
	List choices;
	
	public static SingleChoiceFragment newInstance(final String key)
	{
		final Bundle args = new Bundle();
		args.putString("key", key);
		
		final SingleChoiceFragment fragment = new SingleChoiceFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pageKey = getArguments().getString("key");
		page = (SingleChoicePage) callbacks.getPage(pageKey);
		
		// read choices from page
		final SingleChoicePage choicePage = (SingleChoicePage) page;
		// The adapter and SingleChoiceRestorer share this list, so row positions and restore
		// indices line up.
		choices = new ArrayList();
		for(int i = 0; i < choicePage.getChoiceCount(); i++)
		{
			choices.add(choicePage.getChoice(i));
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);
		
		final ListView lv = (ListView) rootView.findViewById(android.R.id.list);
		
		// Create list adapter with choice items
		final ImageChoiceAdapter rs = new ImageChoiceAdapter(this, getActivity(), LayoutIds.simple_list_item_image_single_choice,
		        android.R.id.text1, ViewIds.image1, choices);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListAdapter(rs);
		
		// Handler/UI update event
		final Handler h = new Handler();
		// Posted so the check is applied later on the main thread, once the adapter and choice
		// mode are in place and onCreateView has returned.
		h.post(new SingleChoiceRestorer(this, lv));
		
		return rootView;
	}
	
	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id)
	{
		((SingleChoicePage) page).getData().putString("_", getListAdapter().getItem(position).toString());
		((SingleChoicePage) page).notifyDataChanged();     
	}
	
	@Override
	public void onPageViewCreated(final View view, final Bundle savedInstanceState)
	{
	}
}
