/*
 * Posted when a pointer sequence ends: it reports navigation progress for page 2, then returns the
 * page to its play-button state.
 */
package de.torsatec.android.sdt.tutorial;

class ResetPageRunnable implements Runnable {

	final PointerAnimationCallback listener;

	ResetPageRunnable(PointerAnimationCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.outer.page.notifyNavigated();
		listener.outer.page.showPlayButton();
	}
}
