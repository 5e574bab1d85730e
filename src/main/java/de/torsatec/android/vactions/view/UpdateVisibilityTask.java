/*
 * Sets statusView, statusText and progressBar from the one statusTextEnabled flag: all three are
 * VISIBLE when it is true and GONE when it is false.
 */
package de.torsatec.android.vactions.view;

import android.view.View;

class UpdateVisibilityTask implements Runnable {
	final NStartButtonBaseView view;

	UpdateVisibilityTask(NStartButtonBaseView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.statusView.setVisibility(view.statusTextEnabled ? View.VISIBLE : View.GONE);
		view.statusText.setVisibility(view.statusTextEnabled ? View.VISIBLE : View.GONE);
		view.progressBar.setVisibility(!view.statusTextEnabled ? View.GONE : View.VISIBLE);
	}
}
