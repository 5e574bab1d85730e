package de.torsatec.android.vactions.voice;

/**
 * Posted on working start; it calls onWorkingStart on the button.
 */
class WorkingStartedRunnable implements Runnable {
	final RecognitionListenerWrapper listener;
	
	WorkingStartedRunnable(RecognitionListenerWrapper listener) {
		this.listener = listener;
	}

	public void run() {
		listener.outer.startButton.onWorkingStart();
	}
}
