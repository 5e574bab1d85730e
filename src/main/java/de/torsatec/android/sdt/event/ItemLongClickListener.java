/*
 * Opens the editor for an item on long click.
 */
package de.torsatec.android.sdt.event;

import android.view.View;
import android.widget.TextView;

class ItemLongClickListener implements View.OnLongClickListener
{
	final EventAdapterHelper helper;

	private final EventWrapper item;
	private final EditTextSIME editText;
	private final TextView textView;

	public ItemLongClickListener(EventAdapterHelper helper, EventWrapper item,
			EditTextSIME editText, TextView textView)
	{
		this.helper = helper;
		this.item = item;
		this.editText = editText;
		this.textView = textView;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// Declines the long click only when the helper is busy and the item is valid. An invalid
		// item still opens the editor while busy. Returning false leaves the event unconsumed.
		if (helper.busy
				&& item.isValid())
		{
			return false;
		} else
		{
			helper.switchEditor(editText, textView, true);
		}
		return true;
	}

}
