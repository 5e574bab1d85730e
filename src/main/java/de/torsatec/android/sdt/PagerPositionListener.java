/*
 * Moves the pager to a page chosen through the wizard listener, clamped to the last page. With 3
 * pages, position 5 selects page 2, and nothing happens if the pager is already there.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventsPagerAdapter;
import de.torsatec.wizardpager.wizard.ui.OnPageSelectedListener;

class PagerPositionListener implements OnPageSelectedListener {
	final StartScreenController owner;
	final EventsPagerAdapter adapter;
	
	PagerPositionListener(StartScreenController activity, EventsPagerAdapter adpt) {
		super();
		owner = activity;
		adapter = adpt;
	}
	
	@Override
	public void onPageSelected(int position) {
		int p = Math.min(adapter.getCount() - 1, position);
		if (owner.eventPager.getCurrentItem() != p) {
			owner.eventPager.setCurrentItem(p);
		}
	}
}
