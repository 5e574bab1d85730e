/*
 * Receives clipboard callbacks and posts a matching runnable onto the UI thread for each one; a
 * cancelled dialog does nothing, and text updates always answer false.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.widget2.ClipboardCallback;

class SpeechCallback implements ClipboardCallback {

    final ClipboardBar owner;

    SpeechCallback(ClipboardBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPasteTextUpdated(String[] completeResults) {
        owner.activity.runOnUiThread(new SpeechResultRunnable(this, completeResults));
        return false;
    }

    @Override
    public void onPasteChosen(String[] completeResults, String chosenData) {
        // Only the chosen text is forwarded, wrapped in a one-element array.
        owner.activity.runOnUiThread(new SpeechIntentRunnable(this, new String[] { chosenData }));
    }

    @Override
    public void onClipboardCleared() {
        owner.activity.runOnUiThread(new SpeechDoneRunnable(this));
    }

    @Override
    public void onDialogCancelled() {
    }
}
