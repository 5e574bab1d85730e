/*
 * Re-checks the saved choice by comparing each choice's text with the string stored under "_" in
 * the page data.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.widget.ListView;

import de.torsatec.wizardpager.wizard.model.pages.ChoiceItem;
import de.torsatec.wizardpager.wizard.model.pages.SingleChoicePage;

class SingleChoiceRestorer implements Runnable
{
	final SingleChoiceFragment	fragment;
	final ListView				listView;
	
	SingleChoiceRestorer(final SingleChoiceFragment fragment, final ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}
	
	@Override
	public void run()
	{
		final String key = "_";
		final String value = ((SingleChoicePage) fragment.page).getData().getString(key);

		for(int i = 0; i < fragment.choices.size(); i++)
		{
			if(((ChoiceItem) fragment.choices.get(i)).text.equals(value))
			{
				listView.setItemChecked(i, true);
				// Only the first matching row is checked. If nothing was saved, getString returns
				// null, equals never matches and no row is checked.
				break;
			}
		}
	}
}
