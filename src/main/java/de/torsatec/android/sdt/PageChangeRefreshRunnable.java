/*
 * Posted by the page change listener so the model updates the bottom bar later.
 */
package de.torsatec.android.sdt;

class PageChangeRefreshRunnable implements Runnable {
	final PagerPageChangeListener listener;
	
	PageChangeRefreshRunnable(PagerPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}
	
	@Override
	public void run() {
		listener.owner.model.updateBottomBar();
	}
}
