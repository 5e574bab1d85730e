/*
 * Switches page 2 to its idle state: the play button is shown and the stop button and pointer are
 * hidden. A pointer sequence still marked as running is cancelled, and the running flag is
 * cleared.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class ShowPlayRunnable implements Runnable {

	final TutorialPage2Fragment page;

	ShowPlayRunnable(TutorialPage2Fragment page) {
		this.page = page;
	}

	public void run() {
		page.playButton.setVisibility(View.VISIBLE);
		page.stopButton.setVisibility(View.GONE);
		page.pointer.setVisibility(View.INVISIBLE);
		if (page.pointerAnimating) {
			if (page.popupController != null) {
				page.popupController.cancelAnimation();
			}
		}
		page.pointerAnimating = false;
	}

}
