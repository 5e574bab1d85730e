/*
 * Runnable that calls the view's setIdle when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class SetIdleTask implements Runnable {
	final NStartButtonView view;

	SetIdleTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.setIdle();
	}
}
