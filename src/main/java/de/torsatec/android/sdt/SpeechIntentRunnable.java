/*
 * Feeds chosen text back into the host as if it were a speech recognition result, placing the
 * strings under RecognizerIntent.EXTRA_RESULTS, and then hides the clipboard bar.
 */
package de.torsatec.android.sdt;

import android.content.Intent;

class SpeechIntentRunnable implements Runnable {

    final SpeechCallback parent;
    final String[] results;

    SpeechIntentRunnable(SpeechCallback parent, String[] results) {
        this.parent = parent;
        this.results = results;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, results);
        parent.owner.host.handleIntent(intent);
        parent.owner.host.tutorial.hideClipboardBar();
    }

}
