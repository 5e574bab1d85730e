/*
 * Adapts an optional Runnable to a dialog button listener: any button first dismisses the dialog,
 * then runs the runnable if one was given.
 */
package de.torsatec.android.sdt.calendar;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
	final Runnable runnable;

	RunnableClickListener(final Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int arg1) {
		dialog.dismiss();
		if (null != runnable) {
			runnable.run();
		}
	}

}
