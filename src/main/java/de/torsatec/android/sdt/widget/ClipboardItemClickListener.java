/*
 * Item handler for the clipboard dialog that takes the tapped string from its stored items, sends
 * the clear broadcast, accepts the text and finishes the activity with OK.
 */
package de.torsatec.android.sdt.widget;

import android.content.DialogInterface;

class ClipboardItemClickListener implements DialogInterface.OnClickListener
{

	final WidgetSDTClipboardActivity activity;

	final String[] items;

	ClipboardItemClickListener(WidgetSDTClipboardActivity activity,
			String[] items)
	{
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is used directly as an index, so a value outside the array throws before any
		// broadcast is sent.
		final String selectedItem = this.items[which];

		this.activity.sendClearBroadcast();
		this.activity.acceptText(this.items, selectedItem);
		dialog.dismiss();
		this.activity.finishOk();
	}
}
