package de.torsatec.android.vactions.voice;

/**
 * Posted on working start, but it calls onWorkingEnd on the button.
 */
class WorkingStartedRunnable implements Runnable {
	final RecognitionListenerWrapper listener;
	
	WorkingStartedRunnable(RecognitionListenerWrapper listener) {
		this.listener = listener;
	}

	public void run() {
		listener.outer.startButton.onWorkingEnd();
	}
}
