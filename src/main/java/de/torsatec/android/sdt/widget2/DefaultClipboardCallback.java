/*
 * Fallback callback used when ClipboardHandler got none: it allows the dialog for any non-null
 * text, hides it on null, and sends a chosen text to the activity through deliverResult.
 */
package de.torsatec.android.sdt.widget2;

import android.util.Log;

class DefaultClipboardCallback implements ClipboardCallback {

	final ClipboardHandler handler;
	
	DefaultClipboardCallback(ClipboardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClipboardCleared() {
	}

	@Override
	public boolean onPasteTextUpdated(String[] pasteTexts) {
		if (pasteTexts == null) {
			// no text, hide dialog
			if (handler.dialog != null) {
				try {
					handler.dialog.dismiss();
				} catch (Exception e) {
					if (Log.isLoggable("CPH", Log.ERROR)) {
						Log.e("CPH", "onPrimaryClipChanged - dismiss dialog", e);
					}
				}
			}
			// Null means nothing to paste, so the handler posts no dialog.
			return false;
		}

		// show dialog
		return true;
	}

	@Override
	public void onPasteChosen(String[] pasteTexts, String paste) {
		handler.deliverResult(pasteTexts, paste);
	}

	@Override
	public void onDialogCancelled() {
	}

}
