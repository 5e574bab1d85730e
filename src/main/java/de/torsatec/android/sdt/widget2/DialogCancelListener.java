/*
 * Closes the cancelled paste dialog and reports onDialogCancelled to the handler's callback; the
 * dialog is built cancelable.
 */
package de.torsatec.android.sdt.widget2;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final ClipboardHandler handler;

	DialogCancelListener(ClipboardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		handler.getCallback().onDialogCancelled();
	}
}
