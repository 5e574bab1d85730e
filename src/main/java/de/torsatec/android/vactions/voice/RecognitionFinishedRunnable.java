/*
 * Posted by onAbort to call onSpeakingEnd on the start button through the view's handler.
 */
package de.torsatec.android.vactions.voice;

class RecognitionFinishedRunnable implements Runnable {
	final RecognitionListenerWrapper listener;
			
	RecognitionFinishedRunnable(RecognitionListenerWrapper listener) {
		this.listener = listener;
	}

	public void run() {
		listener.outer.startButton.onSpeakingEnd();
	}
}
