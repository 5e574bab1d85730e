/*
 * Switches page 2 to its playing state: the play button is hidden and the pointer shown, the
 * pointer is marked as running, and the event's loaded flag is reset and set again. The stop
 * button is shown only once a sequence has finished.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class ShowStopRunnable implements Runnable {

	final TutorialPage2Fragment page;

	ShowStopRunnable(TutorialPage2Fragment page) {
		this.page = page;
	}

	public void run() {
		if (page.animationStarted) {
			page.stopButton.setVisibility(View.VISIBLE);
		}
		page.playButton.setVisibility(View.GONE);
		page.pointerAnimating = true;
		page.event.loaded = false;
		page.event.setLoaded(true);
		page.pointer.setVisibility(View.VISIBLE);
	}
}
