/*
 * Forwards clipboard notices to the handler: a content change reruns checkClipboard, while a
 * cleared primary clip goes straight to the callback's onClipboardCleared.
 */
package de.torsatec.android.sdt.widget2;

import de.torsatec.android.compat.clipboard.IClipboard;

class ClipboardListener implements IClipboard.ClipboardChangedListener {

	final ClipboardHandler handler;

	ClipboardListener(ClipboardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void clipboardChanged() {
		handler.checkClipboard();
	}

	@Override
	public void clipboardPrimaryClipCleared() {
		handler.getCallback().onClipboardCleared();
	}

}
