/*
 * Keeps one static dialog slot so a new dialog can close the previous one; replaceDialog records
 * the dialog it shows, while showDialog only dismisses the tracked dialog before showing its own.
 */
package de.torsatec.android.util.pausing;

import android.app.AlertDialog;
import android.app.Dialog;

public class DialogHolder {

	private static Dialog currentDialog;

	public static Dialog showDialog(AlertDialog.Builder b) {
		dismissCurrent();
		Dialog dialog = b.show();
		return dialog;
	}

	public static Dialog replaceDialog(Dialog dialog) {
		dismissCurrent();
		currentDialog = dialog;
		dialog.show();
		return dialog;
	}

	public static void dismissCurrent() {
		try {
			if(currentDialog!=null) {
				currentDialog.dismiss();
				currentDialog = null;
			}
		} catch(Throwable tr) {
			tr.printStackTrace();
		}
	}
}
