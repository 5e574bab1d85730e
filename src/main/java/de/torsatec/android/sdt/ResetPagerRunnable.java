/*
 * Returns both the pager and the step strip to the first page, so the two agree.
 */
package de.torsatec.android.sdt;

class ResetPagerRunnable implements Runnable {
	final StartScreenController owner;
	
	ResetPagerRunnable(StartScreenController activity) {
		super();
		owner = activity;
	}
	
	@Override
	public void run() {
		owner.eventPager.setCurrentItem(0);
		owner.stepStrip.setCurrentPage(0);
	}
}
