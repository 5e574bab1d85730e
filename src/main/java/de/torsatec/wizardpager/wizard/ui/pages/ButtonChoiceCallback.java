/*
 * Collects answers from every button item into the page's data bundle when any item signals an
 * answer, then refreshes the list and notifies the page.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.os.Bundle;

import java.util.List;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.pages.AnswerCallback;
import de.torsatec.wizardpager.wizard.model.pages.ButtonItem;

class ButtonChoiceCallback implements AnswerCallback
{
	final ButtonListAdapter	adapter;
	final List items;
	final Page	page;

	ButtonChoiceCallback(final ButtonListAdapter adapter, final List items, final Page page) {
		this.adapter = adapter;
		this.items = items;
		this.page = page;
	}

	/**
	 * Stores the answers of all button items in the page data and refreshes the list.
	 */
	@Override
	public void saveAnswers()
	{
		for(final ButtonItem item : (List<ButtonItem>) items)
		{
			final Bundle answer = item.storeAnswers(null);
			// putAll merges each item's bundle into one shared bundle, so a key written by two
			// items keeps the later item's value.
			page.getData().putAll(answer);
		}
		adapter.notifyDataSetChanged();
		page.notifyDataChanged();
	}
}
