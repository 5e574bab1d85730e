/*
 * Moves the pager one page forward with smooth scrolling, wrapping from the last page to the
 * first; with 3 pages, page 2 goes to 0.
 */
package de.torsatec.android.sdt;

import android.view.View;

import de.torsatec.android.sdt.event.EventsPagerAdapter;

class NextPageClickListener implements View.OnClickListener {
	final StartScreenController owner;
	final EventsPagerAdapter adapter;
	
	NextPageClickListener(StartScreenController activity, EventsPagerAdapter adpt) {
		super();
		owner = activity;
		adapter = adpt;
	}
	
	@Override
	public void onClick(View v) {
		int current = owner.eventPager.getCurrentItem();
		current = current < adapter.getCount() - 1 ? current + 1 : 0;
		owner.eventPager.setCurrentItem(current, true);
	}
}
