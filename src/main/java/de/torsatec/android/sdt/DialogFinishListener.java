/*
 * Handles a dialog button by dismissing the dialog and then finishing the presenter's activity,
 * which closes the screen.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DialogFinishListener implements android.content.DialogInterface.OnClickListener
{
	final MainPresenter owner;
	DialogFinishListener(MainPresenter owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.activity.finish();
	}
}
