/*
 * Cancel handler for an edit dialog that finishes the edit activity with a cancelled result; the
 * dialog argument is not used.
 */
package de.torsatec.android.sdt.widget;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnCancelListener
{

	final WidgetSDTEditActivity activity;

	EditCancelListener(WidgetSDTEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.activity.finishCancelled();
	}
}
