/*
 * Dialog button handler that only closes the dialog, leaving the saved stack-trace report files in
 * place for a later prompt.
 */
package de.torsatec.android.util.pausing;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
	final ErrorReporter errorReporter;

	DismissClickListener(ErrorReporter errorReporter) {
		this.errorReporter = errorReporter;
	}

	public void onClick(DialogInterface diaglog, int which) {
		diaglog.dismiss();
	}
}
