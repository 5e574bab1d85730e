/*
 * Handles a tap on a paste item: clears the clipboard, looks up the chosen text by index in the
 * same array the dialog was built from, closes the dialog and reports the choice.
 */
package de.torsatec.android.sdt.widget2;

import android.content.DialogInterface;

class ClipboardItemClickListener implements DialogInterface.OnClickListener {

	final ClipboardHandler handler;
	final String[] pasteTexts;

	ClipboardItemClickListener(ClipboardHandler handler, String[] pasteTexts) {
		this.handler = handler;
		this.pasteTexts = pasteTexts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.clearClipboard();

		String selectedText = pasteTexts[which];
		dialog.dismiss();
		handler.getCallback().onPasteChosen(pasteTexts, selectedText);
	}
}
