/*
 * Runnable posted to the UI thread by ClipboardHandler.postShowDialog; it builds and shows the
 * paste dialog for the captured texts and logs any failure instead of throwing.
 */
package de.torsatec.android.sdt.widget2;

import android.util.Log;

class ShowDialogTask implements Runnable {

	final ClipboardHandler handler;
	final String[] pasteTexts;

	ShowDialogTask(ClipboardHandler handler, String[] pasteTexts) {
		this.handler = handler;
		this.pasteTexts = pasteTexts;
	}

	@Override
	public void run() {
		try {
			handler.showDialog(pasteTexts);
		} catch (Throwable t) {
			if (Log.isLoggable("CPH", Log.ERROR)) {
				Log.e("CPH", "run - onPrimaryClipChanged", t);
			}
		}
	}

}
