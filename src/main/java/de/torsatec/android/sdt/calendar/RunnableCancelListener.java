/*
 * Adapts an optional Runnable to a dialog cancel listener: cancelling runs it, and with null it
 * does nothing.
 */
package de.torsatec.android.sdt.calendar;

import android.content.DialogInterface;

final class RunnableCancelListener implements DialogInterface.OnCancelListener {
	final Runnable runnable;

	RunnableCancelListener(final Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (null != runnable) {
			runnable.run();
		}
	}
}
