package de.torsatec.android.vactions.view;

/**
 * Runnable that calls startWorking on the view.
 */
class ResetTask implements Runnable {
	final NStartButtonView view;

	ResetTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.startWorking();
	}
}
