/*
 * Posted by onResult to call onSpeakingEnd on the start button through the view's handler.
 */
package de.torsatec.android.vactions.voice;

class RecognitionIntentRunnable implements Runnable {
	final RecognitionListenerWrapper listener;

	RecognitionIntentRunnable(RecognitionListenerWrapper listener) {
		this.listener = listener;
	}

	public void run() {
		listener.outer.startButton.onSpeakingEnd();
	}
}
