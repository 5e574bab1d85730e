/*
 * Handles the positive button of a confirmation dialog: it dismisses the dialog, clears the window
 * background, records and saves EULA acceptance, then schedules the given action.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final Runnable action;
	final MainPresenter owner;
	DialogConfirmListener(MainPresenter owner, Runnable action)
	{
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.activity.getWindow().setBackgroundDrawable(null);
		owner.settingsHolder.settings.eulaAccepted = true;
		owner.settingsHolder.saveSettings();
		// The action is queued with zero delay instead of being run inline, and only after the
		// acceptance has been saved.
		owner.postDelayed(action, Integer.valueOf(0));
	}
}
