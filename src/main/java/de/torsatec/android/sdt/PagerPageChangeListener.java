/*
 * Keeps the step strip, the navigation buttons and the bottom bar in step with the selected pager
 * page. The bottom bar refresh is posted to the model rather than run at once. Next is hidden and
 * disabled on the last page, and previous on the first. The position is clamped to the last page
 * before the pager is resynced. The view holder of the child at that index then becomes the
 * owner's action helper.
 */
package de.torsatec.android.sdt;

import android.support.v4.view.ViewPager;
import android.view.View;

import de.torsatec.android.sdt.event.EventsPagerAdapter;
import de.torsatec.android.sdt.event.ViewHolder;

class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final StartScreenController owner;
	final EventsPagerAdapter adapter;
	
	PagerPageChangeListener(StartScreenController activity, EventsPagerAdapter adpt) {
		super();
		owner = activity;
		adapter = adpt;
	}
	
	@Override
	public void onPageSelected(int position) {
		owner.stepStrip.setCurrentPage(position);
		PageChangeRefreshRunnable runner = new PageChangeRefreshRunnable(this);
		owner.model.post(runner);
		if (position < adapter.getCount() - 1) {
			owner.nextButton.setEnabled(true);
			owner.nextButton.setVisibility(View.VISIBLE);
		}
		else {
			owner.nextButton.setEnabled(false);
			owner.nextButton.setVisibility(View.INVISIBLE);
		}
		if (position > 0) {
			owner.previousButton.setEnabled(true);
			owner.previousButton.setVisibility(View.VISIBLE);
		}
		else {
			owner.previousButton.setEnabled(false);
			owner.previousButton.setVisibility(View.INVISIBLE);
		}
		int p = Math.min(adapter.getCount() - 1, position);
		if (owner.eventPager.getCurrentItem() != p) {
			owner.eventPager.setCurrentItem(p);
		}
		View v2 = owner.eventPager.getChildAt(p);
		// A missing child or tag leaves the previous action helper in place.
		if (v2 != null) {
			ViewHolder h = (ViewHolder)v2.getTag();
			if (h != null) {
				owner.actionHelper = h;
			}
		}
		View v = owner.eventPager.getChildAt(position);
		owner.attachBottomBar(v);
	}
}
