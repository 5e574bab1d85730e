/*
 * Hooks for clipboard events; returning true from onPasteTextUpdated lets ClipboardHandler show
 * the paste dialog.
 */
package de.torsatec.android.sdt.widget2;

public interface ClipboardCallback {

	void onClipboardCleared();

	boolean onPasteTextUpdated(String[] pasteTexts);

	void onPasteChosen(String[] pasteTexts, String selectedPaste);

	void onDialogCancelled();

}
