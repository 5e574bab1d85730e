/*
 * Handles the dialog's clear button: empties the clipboard through the handler, closes the dialog,
 * then reports a cancel to the callback.
 */
package de.torsatec.android.sdt.widget2;

import android.content.DialogInterface;

class ClearClickListener implements DialogInterface.OnClickListener {

	final ClipboardHandler handler;

	ClearClickListener(ClipboardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.clearClipboard();
		dialog.dismiss();
		handler.getCallback().onDialogCancelled();
	}
}
