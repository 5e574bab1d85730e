/*
 * Dialog button handler that dismisses the dialog first and then finishes the owning edit
 * activity.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

	final EditActivity activity;

	DismissAndFinishListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
