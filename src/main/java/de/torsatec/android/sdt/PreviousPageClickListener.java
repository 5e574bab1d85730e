/*
 * Moves the pager one page back with smooth scrolling, wrapping from the first page to the last;
 * with 4 pages, page 0 goes to 3.
 */
package de.torsatec.android.sdt;

import android.view.View;

import de.torsatec.android.sdt.event.EventsPagerAdapter;

class PreviousPageClickListener implements View.OnClickListener {
	final StartScreenController owner;
	final EventsPagerAdapter adapter;
	
	PreviousPageClickListener(StartScreenController activity, EventsPagerAdapter adpt) {
		super();
		owner = activity;
		adapter = adpt;
	}
	
	@Override
	public void onClick(View v) {
		int current = owner.eventPager.getCurrentItem();
		int count = adapter.getCount();
		current = current > 0 ? current - 1 : count - 1;
		owner.eventPager.setCurrentItem(current, true);
	}
}
