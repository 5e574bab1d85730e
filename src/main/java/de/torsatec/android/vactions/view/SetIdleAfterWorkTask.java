/*
 * Runnable that calls the view's setIdleAfterWork when run, so the call can be posted.
 */
package de.torsatec.android.vactions.view;

class SetIdleAfterWorkTask implements Runnable {
	final NStartButtonView view;

	SetIdleAfterWorkTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.setIdleAfterWork();
	}
}
