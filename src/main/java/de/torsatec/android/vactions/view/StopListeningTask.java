/*
 * Runnable that calls the view's stopListening when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class StopListeningTask implements Runnable {
	final NStartButtonView view;

	StopListeningTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.stopListening();
	}
}
