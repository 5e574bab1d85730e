/*
 * Keeps the action bar's navigation in step with the pager by selecting the tab at the same
 * position whenever a page is chosen; TabSwitchListener handles the opposite direction.
 */
package de.torsatec.android.sdt;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBar;

class PageSyncListener extends SimpleOnPageChangeListener {
	final HelpAndTipsActivity activity;
	final ActionBar actionBar;

	PageSyncListener(HelpAndTipsActivity activity, ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		this.actionBar.setSelectedNavigationItem(position);
	}
}
