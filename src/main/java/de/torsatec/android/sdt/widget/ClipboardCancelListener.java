/*
 * Cancel handler for the clipboard dialog that dismisses the dialog and then finishes the
 * clipboard activity with a cancelled result.
 */
package de.torsatec.android.sdt.widget;

import android.content.DialogInterface;

class ClipboardCancelListener implements DialogInterface.OnCancelListener
{

	final WidgetSDTClipboardActivity activity;

	ClipboardCancelListener(WidgetSDTClipboardActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		this.activity.finishCancelled();
	}

}
