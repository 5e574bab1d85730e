/*
 * Posted by onCommand to call onSpeakingEnd on the start button through the view's handler.
 */
package de.torsatec.android.vactions.voice;

class RecognitionErrorRunnable implements Runnable {
	final RecognitionListenerWrapper listener;

	RecognitionErrorRunnable(RecognitionListenerWrapper listener) {
		this.listener = listener;
	}

	public void run() {
		listener.outer.startButton.onSpeakingEnd();
	}
}
