/*
 * When run, clears the clipboard through the bar's speechHelper, so that field must already be
 * set.
 */
package de.torsatec.android.sdt;

class HistoryRunnable implements Runnable {

	private final ClipboardBar abstractClipboardBar;

	HistoryRunnable(ClipboardBar abstractClipboardBar) {
		this.abstractClipboardBar = abstractClipboardBar;	
	}

	public void run() {
		this.abstractClipboardBar.speechHelper.clearClipboard();

	}

}
