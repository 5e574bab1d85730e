/*
 * Runnable that calls the view's startListening when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class StartListeningTask implements Runnable {
	final NStartButtonView view;

	StartListeningTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.startListening();
	}
}
