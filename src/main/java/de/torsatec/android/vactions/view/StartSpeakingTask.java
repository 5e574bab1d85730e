/*
 * Runnable that calls the view's startSpeaking when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class StartSpeakingTask implements Runnable {
	final NStartButtonView view;

	StartSpeakingTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.startSpeaking();
	}
}
