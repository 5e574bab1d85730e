/*
 * Dialog button handler that deletes all saved stack-trace report files through the given
 * reporter, then dismisses the dialog.
 */
package de.torsatec.android.util.pausing;

import android.content.DialogInterface;

class ClearReportsClickListener implements android.content.DialogInterface.OnClickListener {
	final ErrorReporter errorReporter;

	ClearReportsClickListener(ErrorReporter errorReporter) {
		this.errorReporter = errorReporter;
	}

	public void onClick(DialogInterface diaglog, int which) {
		errorReporter.deleteStackTraces();

		diaglog.dismiss();
	}
}
