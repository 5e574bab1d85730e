/*
 * Hides the clipboard bar, then tells the host's tutorial that the clipboard bar is hidden.
 */
package de.torsatec.android.sdt;

class FinishRunnable implements Runnable {

	private final ClipboardBar abstractClipboardBar;

	FinishRunnable(ClipboardBar abstractClipboardBar) {
		this.abstractClipboardBar = abstractClipboardBar;

	}

	public void run() {
		this.abstractClipboardBar.hide(null);
		this.abstractClipboardBar.host.tutorial.hideClipboardBar();

	}

}
