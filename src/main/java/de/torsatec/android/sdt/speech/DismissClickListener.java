/*
 * Dialog button handler that closes the dialog it was clicked in; the upgrade dialog uses it for
 * its close button.
 */
package de.torsatec.android.sdt.speech;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final FullVersionPreferences owner;
	
	DismissClickListener(FullVersionPreferences owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
