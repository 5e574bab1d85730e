/*
 * Dialog button handler that deletes the saved report files, opens the e-mail chooser with the
 * report text captured when the dialog was built, and dismisses the dialog.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.content.DialogInterface;

class SubmitClickListener implements android.content.DialogInterface.OnClickListener {
	final ErrorReporter errorReporter;
	final Context context;
	final String stackTraces;

	SubmitClickListener(ErrorReporter errorReporter, Context context,
			String stackTraces) {
		this.errorReporter = errorReporter;
		this.context = context;
		this.stackTraces = stackTraces;
	}

	public void onClick(DialogInterface diaglog, int which) {
		// Deleting first is possible because the text to send is already held in stackTraces.
		errorReporter.deleteStackTraces();
		errorReporter.sendReportByEmail(context, stackTraces);

		diaglog.dismiss();
	}
}
