/*
 * Posted task that switches TutorialPage2Fragment to its stop-button state when it runs.
 */
package de.torsatec.android.sdt.tutorial;

class DelayedShowStopRunnable implements Runnable {
	
	final TutorialPage2Fragment page;

	DelayedShowStopRunnable(TutorialPage2Fragment page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showStopButton();
	}
}
