/*
 * Negative-button handler of the reset-configuration dialog; clicking it only dismisses the
 * dialog.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ResetConfigClickListener owner;
	
	DismissDialogListener(ResetConfigClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
