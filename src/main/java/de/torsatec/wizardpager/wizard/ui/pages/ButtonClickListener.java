/*
 * Forwards a row button's click to the listener stored on that row's ButtonItem, doing nothing
 * when none is set.
 */
package de.torsatec.wizardpager.wizard.ui.pages;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final ButtonListAdapter	adapter;
	final ButtonItemHolder	holder;

	ButtonClickListener(final ButtonListAdapter adapter, final ButtonItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Calls the item's click listener, if one is set.
	 */
	@Override
	public void onClick(final View view)
	{
		// holder.page is read at click time, so a recycled row dispatches to the item it was bound
		// to last.
		if(holder.page.clickListener != null)
		{
			holder.page.clickListener.onClick(view);
		}
	}
}
