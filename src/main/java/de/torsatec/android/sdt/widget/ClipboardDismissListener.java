/*
 * Button handler for the clipboard dialog that sends the clear broadcast, dismisses the dialog and
 * finishes the activity as cancelled, whichever button was pressed.
 */
package de.torsatec.android.sdt.widget;

import android.content.DialogInterface;

class ClipboardDismissListener implements DialogInterface.OnClickListener
{

	final WidgetSDTClipboardActivity activity;

	ClipboardDismissListener(WidgetSDTClipboardActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.activity.sendClearBroadcast();
		dialog.dismiss();
		this.activity.finishCancelled();
	}
}
