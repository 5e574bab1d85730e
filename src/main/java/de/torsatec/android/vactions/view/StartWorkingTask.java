/*
 * Runnable that calls the view's startWorking when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class StartWorkingTask implements Runnable {
	final NStartButtonView view;

	StartWorkingTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.startWorking();
	}
}
