/*
 * Runnable posted by scrollPager that calls the pager's page change listener for the stored page,
 * passing the index unchanged.
 */
package de.torsatec.android.sdt;

class SelectPageTask implements Runnable {

	final StartScreenController owner;
	final int page;

	SelectPageTask(StartScreenController owner, int aPage) {
		this.owner = owner;
		page = aPage;
	}

	@Override
	public void run() {
		owner.pageChangeListener.onPageSelected(page);
	}

}
